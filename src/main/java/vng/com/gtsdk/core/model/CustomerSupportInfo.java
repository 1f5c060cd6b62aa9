package vng.com.gtsdk.core.model;

/**
 * What the player's support request is about: the game server, the role (name, level, guild) and
 * the request's text. GTSDK.showCustomerSuppport opens the support page with these values.
 */
public class CustomerSupportInfo {
    public String serverId;
    public String roleName;
    public String level;
    public String guild;
    public String content;
}
