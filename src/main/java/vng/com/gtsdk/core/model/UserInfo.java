/*
 * Persists users in the app's SharedPreferences as Gson JSON. There is one key per login type,
 * plus one key naming the current type. save writes both keys, loadCurrentUser follows the
 * current-type key to a stored user, and logout removes its own entry, clearing the current-type
 * key only when that key names this user's type.
 */
package vng.com.gtsdk.core.model;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import vng.com.gtsdk.core.enums.Store;
import vng.com.gtsdk.core.helper.Utils;

/**
 * The logged-in user. Each login type keeps its own saved user; the last one saved is the current
 * user until it logs out.
 */
public class UserInfo {
    private static final String USER_KEY = "GTUserInfo_";
    private static final String CURRENT_TYPE_KEY = "GTCurrentUserType";

    public int type;
    public GGIDAuthInfo ggAuthInfo;
    public String userId;
    public String displayName;
    public String token;
    public String oauthen;
    public String sessionId;
    public String socialId;
    public String email;
    public boolean map;
    public String sdkCountry;
    public boolean secureAcnStatus;
    public Store store;
    public long lastupdateSession;

    /**
     * One apply writes the JSON and makes this type current; for example, type 2 is stored under
     * GTUserInfo_2 with the current type set to 2.
     */
    public void save() {
        Utils.getPreferences().edit()
                .putString(USER_KEY + type, new Gson().toJson(this))
                .putInt(CURRENT_TYPE_KEY, type)
                .apply();
    }

    public void logout() {
        SharedPreferences preferences = Utils.getPreferences();
        SharedPreferences.Editor editor = preferences.edit().remove(USER_KEY + type);
        // Logging out a type that is not current keeps the current user; with no current type
        // saved, getInt gives 0.
        if (preferences.getInt(CURRENT_TYPE_KEY, 0) == type) editor.remove(CURRENT_TYPE_KEY);
        editor.apply();
    }

    public static UserInfo loadUserWithType(int type) {
        String json = Utils.getPreferences().getString(USER_KEY + type, null);
        // Null when nothing was saved for that type.
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * The user saved last and not logged out, or null.
     */
    public static UserInfo loadCurrentUser() {
        // With no current type saved, this looks up type 0.
        return loadUserWithType(Utils.getPreferences().getInt(CURRENT_TYPE_KEY, 0));
    }

    public static String stringTypeName(int type) {
        switch (type) {
            case 1: return "Facebook";
            case 2: return "Zalo";
            case 3: return "Google";
            case 4: return "Zing";
            case 5: return "Guest";
            case 6: return "Line";
            case 7: return "Apple";
            case 8: return "Email";
            case 9: return "Ciam";
            case 10: return "GGID";
        }
        // Any number outside 1 to 10, 0 included, gives an empty string.
        return "";
    }
}
