/*
 * Keeps SDK debug output silent unless the static flag is switched on, since d forwards to the
 * Android log only then.
 */
package vng.com.gtsdk.core.helper;

/**
 * The SDK's log: writes to the Android log only while IS_LOG_ENABLE is set (from the "logEnable"
 * setting of GTSDK.json).
 */
public class Log {
    public static boolean IS_LOG_ENABLE = false;

    public static void d(String tag, String msg) {
        if (IS_LOG_ENABLE) android.util.Log.d(tag, msg);
    }
}
