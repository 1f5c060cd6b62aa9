/*
 * Static helpers shared across the SDK. Most of them reach the application context, the SDK's
 * private preferences file and dialogs through one Activity stored by setActivity, so setActivity
 * must run before them. Google token calls run on their own threads and hand results back through
 * runOnMainThread. The user-server URL comes from GTSDK.shared's config first and falls back to
 * the preferences.
 */
package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import vng.com.gtsdk.GTSDK;

public class Utils {
    private static final String TAG = "GTSDK";
    private static final String GOOGLE_SCOPE = "oauth2:profile email";

    private static final String USER_URL_KEY = "GTUserURL";

    /**
     * Held statically until it is replaced. getContext, getString, getPreferences and showAlert
     * all read it, so they fail while it is null.
     */
    private static Activity activity;

    public static boolean isTextEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static void throwException(Exception e) {
        // Rethrows any exception unchecked, keeping its message and keeping the original as the
        // cause.
        throw new RuntimeException(e.getMessage(), e);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        Utils.activity = activity;
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }

    public static SharedPreferences getPreferences() {
        // One private preferences file named after TAG holds all the SDK's stored values, such as
        // the user URL.
        return getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static void removeString(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void printLog(String message) {
        Log.d(TAG, message);
    }

    public static void printStackTraces() {
        if (Log.IS_LOG_ENABLE) new Throwable("GTSDK stack trace").printStackTrace();
    }

    public static void dismissLoading() {
        // Does nothing while GTSDK.shared is null, so it can be called before the SDK is built.
        if (GTSDK.shared != null) GTSDK.shared.hideHud();
    }

    /**
     * A meta-data value of the application's manifest entry, or "" when absent.
     */
    public static String getMetadata(Application app, String key) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing meta-data bundle and a missing key both end as "", as does an unknown
            // package.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Fetches the Google access token of the account off the main thread; the listener is called
     * on the main thread.
     */
    public static void getGoogleAccessToken(final String email, final GetAccessTokenListener listener) {
        new Thread(() -> {
            try {
                // GoogleAuthUtil.getToken blocks on the network, hence the worker thread, and each
                // call starts a new thread.
                String token = GoogleAuthUtil.getToken(getContext(), email, GOOGLE_SCOPE);
                runOnMainThread(() -> listener.onSuccess(token));
            } catch (Exception e) {
                printLog("getGoogleAccessToken: " + e.getMessage());
                // Every failure, whatever its type, reaches the listener as onError with no
                // detail, and its message is only logged.
                runOnMainThread(listener::onError);
            }
        }).start();
    }

    /**
     * Drops the token from Google's cache so the next request gets a fresh one.
     */
    public static void clearGoogleAccessToken(final String token) {
        new Thread(() -> {
            try {
                // Runs on its own thread too, and failures are only logged: the caller is never
                // told.
                GoogleAuthUtil.clearToken(getContext(), token);
            } catch (Exception e) {
                printLog("clearGoogleAccessToken: " + e.getMessage());
            }
        }).start();
    }

    /**
     * The SDK's user server: the serverURL of GTSDK.json when set, else the URL the login form set
     * (kept for later sessions).
     */
    public static void setUserURL(String url) {
        getPreferences().edit().putString(USER_URL_KEY, url).apply();
    }

    public static String getUserURL() {
        // A non-empty serverURL always wins. When it is empty, or the SDK is not built, the stored
        // value is returned, or null if none was ever set.
        String configured = GTSDK.shared == null ? null : GTSDK.shared.gameInfo.serverURL;
        return isTextEmpty(configured) ? getPreferences().getString(USER_URL_KEY, null) : configured;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns. Otherwise it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static String assetReadJson(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4096-byte chunks until read reports no more bytes, then decodes
            // it as UTF-8. The try closes the asset stream even on error.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static boolean isClass(String className) {
        try {
            // Loads and initialises the class if it is present, so any static setup in it runs.
            // Only a missing class gives false.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void showAlert(String title, String message, String button, DialogInterface.OnClickListener listener) {
        // Built on the stored activity rather than the application context, because a dialog needs
        // an activity window.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .show();
    }
}
