package vng.com.gtsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.listener.GTSDKListener;
import vng.com.gtsdk.core.model.GameInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * The SDK's facade. INIT reads the game's configuration (the GTSDK.json asset) and builds the
 * social kits it names; `shared` then holds the game info and the loading indicator.
 */
public class GTSDK {
    private static final String VERSION = "1.0";
    private static final String CONFIG_FILE = "GTSDK.json";
    private static final int PERMISSION_REQUEST_CODE = 1001;

    public static GTSDK shared;

    public GameInfo gameInfo;
    private final LinkedHashMap<String, SocialModule> socialModules = new LinkedHashMap<>();
    private Dialog hud;

    /**
     * GTSDK.json holds "logEnable", "gameInfo" and "socials": each social kit's class name with
     * its settings. A kit whose class is not in the app is skipped.
     */
    public static void INIT(Activity activity, ArrayList<String> permissions, GTSDKListener listener) {
        Utils.setActivity(activity);
        try {
            JSONObject config = new JSONObject(Utils.assetReadJson(activity, CONFIG_FILE));
            Log.IS_LOG_ENABLE = config.optBoolean("logEnable");
            GTSDK sdk = new GTSDK();
            sdk.gameInfo = new Gson().fromJson(config.getJSONObject("gameInfo").toString(), GameInfo.class);
            shared = sdk;

            JSONObject socials = config.optJSONObject("socials");
            Iterator<String> names = socials == null ? new ArrayList<String>().iterator() : socials.keys();
            while (names.hasNext()) {
                String name = names.next();
                if (!Utils.isClass(name)) continue;
                sdk.socialModules.put(name, (SocialModule) Class.forName(name)
                        .getConstructor(Application.class, JSONObject.class)
                        .newInstance(activity.getApplication(), socials.getJSONObject(name)));
            }

            requestPermissions(activity, permissions);
            listener.onSuccess();
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Utils.printLog("INIT failed: " + cause);
            listener.onFail(new Error(cause.getMessage(), cause));
        }
    }

    private static void requestPermissions(Activity activity, ArrayList<String> permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (!missing.isEmpty()) activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * The logged-in user, or null.
     */
    public static UserInfo currentUserInfo() {
        return UserInfo.loadCurrentUser();
    }

    /**
     * The game's activity hands its results here (the social kits' sign-in screens answer
     * through it).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SocialModule module : shared.socialModules.values()) module.onActivityResult(requestCode, resultCode, data);
    }

    public static void onStart() {
        for (SocialModule module : shared.socialModules.values()) module.onStart();
    }

    public static void onStop() {
        for (SocialModule module : shared.socialModules.values()) module.onStop();
    }

    /**
     * The kit INIT built for the class, or null when GTSDK.json names none.
     */
    public SocialModule getSocialModule(Class<?> moduleClass) {
        return moduleClass == null ? null : socialModules.get(moduleClass.getName());
    }

    /**
     * Shows the loading indicator over the current activity.
     */
    public void showHub() {
        if (hud != null && hud.isShowing()) return;
        Activity activity = Utils.getActivity();
        hud = new Dialog(activity);
        hud.setCancelable(false);
        hud.setContentView(new ProgressBar(activity));
        hud.show();
    }

    public void hideHud() {
        if (hud != null) hud.dismiss();
        hud = null;
    }

    /**
     * Closes what the SDK shows.
     */
    public void close() {
        hideHud();
    }
}
