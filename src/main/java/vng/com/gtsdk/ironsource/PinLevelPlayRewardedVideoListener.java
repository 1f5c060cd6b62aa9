package vng.com.gtsdk.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;

/**
 * Each SDK callback logs and then posts the matching adXxx method to the main thread. The SDK
 * callbacks are final, so subclasses override the adXxx methods instead.
 */
public class PinLevelPlayRewardedVideoListener implements LevelPlayRewardedVideoListener {

    /**
     * Invoked when the adInfo is available.
     */
    @Override
    public final void onAdAvailable(AdInfo adInfo) {
        printLog("addInfo: " + adInfo.toString());

        Utils.runOnMainThread(() -> adAvailable(adInfo));
    }

    /**
     * Invoked when the adInfo is unavailable
     */
    @Override
    public final void onAdUnavailable() {
        printLog("");

        Utils.runOnMainThread(() -> adUnavailable());
    }

    /**
     * Invoked when the rewarded video adInfo has about to open.
     * Used to notify that a video ad has opened.
     */
    @Override
    public final void onAdOpened(AdInfo adInfo) {
        printLog("addInfo: " + adInfo.toString());

        Utils.runOnMainThread(() -> adOpened(adInfo));
    }

    /**
     * Invoked when the rewarded video adInfo is about to be closed.
     * Used to notify that a video ad has closed.
     */
    @Override
    public final void onAdClosed(AdInfo adInfo) {
        printLog("addInfo: " + adInfo.toString());

        Utils.runOnMainThread(() -> adClosed(adInfo));
    }

    /**
     * Invoked when the RewardedVideo adInfo failed to show.
     */
    @Override
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        printLog("ironSourceError: " + ironSourceError.toString() + " addInfo: " + adInfo.toString());

        Utils.runOnMainThread(() -> adShowFailed(ironSourceError, adInfo));
    }

    /**
     * Invoked when the video ad was clicked.
     */
    @Override
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
        printLog("placement: " + placement.toString() + " addInfo: " + adInfo.toString());

        Utils.runOnMainThread(() -> adClicked(placement, adInfo));
    }

    /**
     * Invoked when the ad is rewarded.
     */
    @Override
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
        printLog("placement: " + placement.toString() + " addInfo: " + adInfo.toString());

        Utils.runOnMainThread(() -> adRewarded(placement, adInfo));
    }

    /**
     * Invoked when the rewarded video cannot be shown.
     */
    public final void onFailed() {
        printLog("");

        Utils.runOnMainThread(() -> failed());
    }

    private void printLog(String msg) {
        // Stack frame 1 is the caller, so each line starts with the calling method's name, for
        // example "onAdClosed addInfo: ...".
        Log.d("GTSDK", new Throwable().getStackTrace()[1].getMethodName()+" "+msg);
    }

    //Override the methods below to handle the events
    public void adAvailable(AdInfo adInfo) {

    }

    public void adUnavailable() {

    }

    public void adOpened(AdInfo adInfo) {

    }

    public void adClosed(AdInfo adInfo) {

    }

    public void adShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {

    }

    public void adClicked(Placement placement, AdInfo adInfo) {

    }


    public void adRewarded(Placement placement, AdInfo adInfo) {

    }

    public void failed() {

    }
}
