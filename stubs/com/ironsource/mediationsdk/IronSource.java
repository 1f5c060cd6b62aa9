/*
 * Stand-in for the ironSource mediation SDK (an ad service that can't be had here), with only the members the
 * project calls. It keeps what it is told (user id, metadata, consent, listener), answers init through its listener,
 * and plays a rewarded video for a placement it knows: opened, rewarded, closed. It knows the placement the ad
 * service gives every app ("DefaultRewardedVideo") and those a host or test adds with addPlacement.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO }

    private static final String TAG = "IronSourceStandIn";

    // What the stand-in was told, for the host and tests to read.
    public static final Map<String, Object> metaData = new LinkedHashMap<>();
    public static String appKey;
    public static String userId;
    public static String dynamicUserId;
    public static Boolean consent;
    public static boolean trackNetworkState;
    public static int initCount;
    public static Activity resumedActivity;
    public static LevelPlayRewardedVideoListener listener;
    /** Known placements: name -> capped. */
    private static final Map<String, Boolean> placements = new LinkedHashMap<>();

    static {
        placements.put("DefaultRewardedVideo", false);
    }

    /** Stand-in only: the ad service knows this placement (capped or not) for the app. */
    public static void addPlacement(String name, boolean capped) {
        placements.put(name, capped);
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setDynamicUserId(String id) {
        dynamicUserId = id;
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setMetaData(String key, List<String> values) {
        metaData.put(key, values);
    }

    /** Completes at once with an app key; without one the ad service never answers. Then the ad is available. */
    public static void init(Activity activity, String key, InitializationListener initListener, AD_UNIT... adUnits) {
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "init: no app key");
            return;
        }
        appKey = key;
        initCount++;
        // Runs inline before init returns and ignores adUnits, whereas the ironSource SDK answers
        // asynchronously once it has reached its servers.
        initListener.onInitializationComplete();
        // An ad is reported available at once, with no loading step, whereas the real SDK reports
        // availability only after loading one.
        if (listener != null) listener.onAdAvailable(adInfo());
    }

    public static void onPause(Activity activity) {
        resumedActivity = null;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    /** Null before init or for a placement the ad service doesn't know. */
    public static Placement getRewardedVideoPlacementInfo(String name) {
        return appKey != null && placements.containsKey(name) ? new Placement(name) : null;
    }

    public static boolean isRewardedVideoPlacementCapped(String name) {
        return Boolean.TRUE.equals(placements.get(name));
    }

    public static void showRewardedVideo(String name) {
        if (listener == null) return;
        AdInfo adInfo = adInfo();
        Placement placement = getRewardedVideoPlacementInfo(name);
        if (placement == null || isRewardedVideoPlacementCapped(name)) {
            listener.onAdShowFailed(new IronSourceError(524, "No placement " + name + " to show"), adInfo);
            return;
        }
        // The three callbacks run inline in this fixed order, whereas in the ironSource SDK they
        // come later and the reward can arrive after the close.
        listener.onAdOpened(adInfo);
        listener.onAdRewarded(placement, adInfo);
        listener.onAdClosed(adInfo);
    }

    private static AdInfo adInfo() {
        return new AdInfo("rewarded_video", "ironSource");
    }
}
