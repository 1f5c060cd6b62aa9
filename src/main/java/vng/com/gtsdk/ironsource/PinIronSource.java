/*
 * Wraps the IronSource SDK for rewarded video. init checks that the library is present and a user
 * is logged in, then reads IronSourceConfig.json on a worker thread and starts the SDK. The
 * completion callback stores the parsed config, which checkInit, IronAdapter and showVideoAds
 * treat as the initialized flag. showVideoAds validates the placement and reports refusals through
 * the stored listener's onFailed.
 */
package vng.com.gtsdk.ironsource;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.model.Placement;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.UserInfo;

public class PinIronSource {

    /**
     * Listener registered with the SDK in init; showVideoAds calls its onFailed when a placement
     * can't be shown.
     */
    private static PinLevelPlayRewardedVideoListener mListener;
    /**
     * Parsed config, set only in the SDK completion callback; non-null means init finished, and
     * later init calls complete at once with it.
     */
    private static JSONObject mIronSourceConfig;
    /**
     * Set after the first successful initAdQuality so repeat calls do nothing.
     */
    private static boolean isInitAdQuality;


    public static JSONObject getIronSourceConfig() {
        return mIronSourceConfig;
    }


    /**
     * Init Iron
     *
     * @param activity                     Activity
     * @param pinLevelPlayRewardedVideoListener rewarded video listener
     * @param initIronSourceCallback       callback init
     */
    public static void init(final Activity activity, final PinLevelPlayRewardedVideoListener pinLevelPlayRewardedVideoListener, final InitIronSourceCallback initIronSourceCallback) {
        // Every exit path below closes the hub again on the main thread; on the not-logged-in
        // return, isLogin does it.
        GTSDK.shared.showHub();
        if (mIronSourceConfig != null) {
            Utils.runOnMainThread(() -> {
                GTSDK.shared.close();
                initIronSourceCallback.onComplete(mIronSourceConfig);
            });
            return;
        }

        if (!isIronSourceClass()) {
            Utils.runOnMainThread(() -> {
                GTSDK.shared.close();
                initIronSourceCallback.onFail();
            });
            return;
        }

        mListener = pinLevelPlayRewardedVideoListener;
        IronSource.setLevelPlayRewardedVideoListener(mListener);
        UserInfo userInfo = isLogin(activity);
        // No user: isLogin has posted the alert and closed the hub, and neither callback is
        // invoked on this path.
        if (userInfo == null) return;
        IronSource.setUserId(userInfo.userId);
        // Asset reading and JSON parsing run off the main thread; any exception there, including a
        // missing file or bad JSON, goes to onFail.
        Thread thread = new Thread(() -> {
            try {
                String configJson = Utils.assetReadJson(activity, "IronSourceConfig.json");
                JSONObject config = new JSONObject(configJson);
                // Only string entries of the optional beforeInit object are applied as metadata
                // before the SDK starts; a missing object is skipped.
                JSONObject optBeforeInit = config.optJSONObject("beforeInit");
                setAdvancedSettings(optBeforeInit);
                IronSource.init(activity, GTSDK.shared.gameInfo.ironResourceAppKey, () -> {
                    Utils.printLog("onInitializationComplete");
                    mIronSourceConfig = config;
                    enableLog();
                    IronSource.setConsent(mIronSourceConfig.optBoolean("consent"));
                    // Applies top-level string entries of the whole config, e.g.
                    // {"consent":true,"k":"v","beforeInit":{...}} sets only k; booleans and nested
                    // objects such as per-network adapter sections are skipped.
                    setAdvancedSettings(mIronSourceConfig);
                    Utils.runOnMainThread(() -> {
                        GTSDK.shared.close();
                        initIronSourceCallback.onComplete(mIronSourceConfig);
                    });
                }, IronSource.AD_UNIT.REWARDED_VIDEO);
            } catch (Exception e) {
                Utils.printLog(e.getMessage());
                Utils.runOnMainThread(() -> {
                    GTSDK.shared.close();
                    initIronSourceCallback.onFail();
                });
            }
        });
        thread.start();

    }

    /**
     * Should be called when app go to background
     **/
    public static void onPause() {
        if (isIronSourceClass())
            IronSource.onPause(Utils.getActivity());
    }

    /**
     * Should be called when app returns to foreground
     **/
    public static void onResume() {
        if (isIronSourceClass())
            IronSource.onResume(Utils.getActivity());
    }

    /**
     * Does nothing when the IronSource library is absent; IronAdapter routes all its metadata
     * through these two overloads.
     */
    public static void setMetaData(String key, String value) {
        if (isIronSourceClass())
            IronSource.setMetaData(key, value);
    }

    public static void setMetaData(String key, List<String> values) {
        if (isIronSourceClass())
            IronSource.setMetaData(key, values);
    }

    private static void setAdvancedSettings(JSONObject jsonObject) {
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                if (value instanceof String) {
                    IronSource.setMetaData(key, (String) value);
                }
            }
        }
    }

    /**
     * Both loggers are set to level 0 only when Log.IS_LOG_ENABLE is true and the logger class
     * exists.
     */
    public static void enableLog() {
        if (Log.IS_LOG_ENABLE && Utils.isClass("com.ironsource.mediationsdk.logger.IronSourceLoggerManager")) {
            IronSourceLoggerManager.getLogger().setLoggerDebugLevel("console", 0);
            IronSourceLoggerManager.getLogger().setLoggerDebugLevel("publisher", 0);
        }
    }

    public static boolean checkInit() {
        return mIronSourceConfig != null;

    }

    /**
     * Throws unless init completed and the library is present. The placement must resolve, carry
     * exactly the requested name and not be capped, otherwise the listener's onFailed fires. A
     * missing user only shows the login alert, with no listener event.
     */
    public static void showVideoAds(Activity activity, RewardVideo videoAds) {
        if (!checkInit())
            throw new RuntimeException("Iron Adapter needs init");

        if (!isIronSourceClass())
            throw new RuntimeException("Implement IronSource library");

        IronSource.shouldTrackNetworkState(activity, videoAds.getTrackNetworkState());

        Placement placement = IronSource.getRewardedVideoPlacementInfo(videoAds.getPlacementName());
        if (placement != null) {
            String placementName = placement.getPlacementName();
            if (placementName.equals(videoAds.getPlacementName())) {
                if (!IronSource.isRewardedVideoPlacementCapped(videoAds.getPlacementName())) {
                    UserInfo userInfo = isLogin(activity);
                    if (userInfo == null) return;
                    IronSource.setDynamicUserId(userInfo.userId);
                    IronSource.showRewardedVideo(placementName);
                } else {
                    if(mListener != null){
                        mListener.onFailed();
                    }
                }
            } else {
                if(mListener != null){
                    mListener.onFailed();
                }
            }
        }else{
            if(mListener != null){
                mListener.onFailed();
            }
        }
    }

    public static void initAdQuality(Activity activity) {
        if (isInitAdQuality) return;
        IronSourceAdQuality.getInstance().initialize(activity, GTSDK.shared.gameInfo.ironResourceAppKey);
        isInitAdQuality = true;
    }

    public static void validateIntegration(Activity activity) {
        if (!isIronSourceClass()) throw new RuntimeException("Implement IronSource library");
        IntegrationHelper.validateIntegration(activity);
    }

    /**
     * Returns the current user, or null after posting a hub close and a need-login alert on the
     * main thread; callers must stop on null.
     */
    private static UserInfo isLogin(Activity activity) {
        UserInfo userInfo = GTSDK.currentUserInfo();
        if (userInfo == null) {
            Utils.setActivity(activity);
            Utils.runOnMainThread(() -> {
                GTSDK.shared.close();
                Utils.showAlert(Utils.getString(R.string.notice), Utils.getString(R.string.needLoginToUseFeatureMessage), Utils.getString(R.string.ok), null);
            });

        }
        return userInfo;
    }

    /**
     * Presence check for the SDK by class name, used to guard init, lifecycle, metadata, show and
     * validation calls.
     */
    private static boolean isIronSourceClass() {
        return Utils.isClass("com.ironsource.mediationsdk.IronSource");
    }


    /**
     * onComplete receives the parsed config; both methods are invoked on the main thread.
     */
    public interface InitIronSourceCallback {

        void onComplete(JSONObject response);

        void onFail();
    }
}
