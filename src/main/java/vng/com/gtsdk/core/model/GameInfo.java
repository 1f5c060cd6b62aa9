/*
 * Plain holder of game-level settings. For the login form's channel rows, a country mapped to [[A,
 * B], [C]] gives two rows, one of two channels and one of one.
 */
package vng.com.gtsdk.core.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "gameInfo" object of GTSDK.json.
 */
public class GameInfo {
    public String ironResourceAppKey;
    /**
     * When set, the SDK's own server URL (see Utils.setUserURL) instead of the code's default.
     */
    public String serverURL;
    public boolean deleteAccountEnabled;
    /**
     * Rows of login channel codes shown on the login form, per country code, "default" for others.
     */
    public HashMap<String, ArrayList<ArrayList<String>>> loginChannels;
}
