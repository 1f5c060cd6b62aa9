/*
 * Plain mutable holder; every field is a string, level included, and starts as null.
 */
package vng.com.gtsdk.core.model;

/**
 * What the game tells customer support about the player's role and the request.
 */
public class CustomerSupportInfo {
    public String serverId;
    public String roleName;
    public String level;
    public String guild;
    public String content;
}
