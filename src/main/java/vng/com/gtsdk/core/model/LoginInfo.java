/*
 * Plain holder of one channel's settings. The constructor's code argument lands in the type field.
 * icon, background and textColor are Android resource ids that GTLoginButton hands to
 * setImageResource, setBackgroundResource and getColor.
 */
package vng.com.gtsdk.core.model;

/**
 * One login channel of the login form: its login type (id), code, look and adapter.
 */
public class LoginInfo {
    public int id;
    public String type;
    public String name;
    public int icon;
    public String title;
    public int background;
    public String adapterClassName;
    public int textColor;

    public LoginInfo(int id, String code, String name, int icon, String title, int background, String adapterClassName, int textColor) {
        this.id = id;
        this.type = code;
        this.name = name;
        this.icon = icon;
        this.title = title;
        this.background = background;
        this.adapterClassName = adapterClassName;
        this.textColor = textColor;
    }
}
