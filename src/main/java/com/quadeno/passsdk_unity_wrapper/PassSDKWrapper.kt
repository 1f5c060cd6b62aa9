/*
 * Unity-facing facade over GTSDK that forwards each call to one of five helper objects grouped by
 * feature: login, payment, analytics, social and other features. Only setupSdk does its own work:
 * it hops to the main thread, parses a JSON array of permission strings and starts GTSDK with
 * Unity's current activity. Most calls pass a caller-supplied identifier string through unchanged
 * to the helper, alongside other arguments that are strings or Ints.
 */
package com.quadeno.passsdk_unity_wrapper

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.unity3d.player.UnityPlayer
import vng.com.gtsdk.GTSDK

/**
 *  PassSDK-Unity Wrapper
 *
 */
class PassSDKWrapper {
    /**
     * Each helper is built once when the wrapper is constructed, so every call on the same wrapper
     * instance reaches the same helper object and any state it keeps.
     */
    private val socialWrapper = PassSDKSocialWrapper()
    private val loginWrapper = PassSDKLoginWrapper()
    private val paymentWrapper = PassSDKPaymentWrapper()
    private val analyticsWrapper = PassSDKAnalyticsWrapper()
    private val featuresWrapper = PassSDKFeaturesWrapper()

    companion object {
        private const val TAG: String = "PassSdkWrapper"
    }

    fun setupSdk(permission: String, identifier: String) {
        // The work is posted to the main looper instead of running on the caller's thread, so
        // setupSdk returns Unit at once, before GTSDK.INIT has run, and any result of
        // initialization has to come back through the listener.
        Handler(Looper.getMainLooper()).post {
            Log.d(TAG, "setupSdk")
            // An anonymous TypeToken subclass keeps the ArrayList<String> type argument that a
            // plain class literal would lose to erasure, so Gson reads the JSON as a list of
            // strings.
            val type = object : TypeToken<ArrayList<String>>() {}.type
            // The permission argument is expected to be a JSON array such as ["a","b"], which
            // yields a two-element list; malformed JSON makes Gson throw inside the posted block,
            // on the main thread.
            val permissionsList = CallbackPayload.gson.fromJson<ArrayList<String>>(permission, type)
            // SetupListener is the only place setupSdk uses the identifier.
            val setupListener = SetupListener(identifier)
            // UnityPlayer.currentActivity is read when the posted block runs, not when setupSdk
            // was called.
            GTSDK.INIT(UnityPlayer.currentActivity, permissionsList, setupListener)
        }
    }

    // ************************************************
    // ************** LOGIN WRAPPER FUNCTIONS ***************
    // ************************************************
    fun showFormLogin(identifier: String) = loginWrapper.showFormLogin(identifier)

    /**
     * Like every forwarding method here, the expression body makes the return type whatever the
     * helper method returns, so changing a helper's signature also changes this public API.
     */
    fun autoLogin(identifier: String) = loginWrapper.autoLogin(identifier)

    fun directLogin(channel: Int, identifier: String) = loginWrapper.directLogin(channel, identifier)

    /**
     * logout takes no identifier, so no per-call tag reaches the helper.
     */
    fun logout() = loginWrapper.logout()

    fun deleteAccountEnabled(identifier: String) = loginWrapper.deleteAccountEnabled(identifier)

    fun deleteAccount(identifier: String) = loginWrapper.deleteAccount(identifier)

    fun getCurrentUser(identifier: String) = loginWrapper.getCurrentUser(identifier)

    // ************************************************
    // ************** PAYMENT WRAPPER FUNCTIONS ***************
    // ************************************************
    fun purchase(info: String, identifier: String) = paymentWrapper.purchase(info, identifier)

    fun getProductList(info: String, identifier: String) = paymentWrapper.getProductList(info, identifier)

    fun checkReward(identifier: String) = paymentWrapper.checkReward(identifier)

    fun verifyReward(info: String, identifier: String) = paymentWrapper.verifyReward(info, identifier)

    // ************************************************
    // ************** ANALYTICS WRAPPER FUNCTIONS ***************
    // ************************************************
    fun dataPlatformCustomEvent(data: String) = analyticsWrapper.dataPlatformCustomEvent(data)

    fun firebaseCustomEvent(eventName: String, data: String) = analyticsWrapper.firebaseCustomEvent(eventName, data)

    fun facebookCustomEvent(eventName: String, data: String) = analyticsWrapper.facebookCustomEvent(eventName, data)

    fun appsFlyerCustomEvent(eventName: String, data: String) = analyticsWrapper.appsFlyerCustomEvent(eventName, data)

    // ************************************************
    // ************** SOCIAL WRAPPER FUNCTIONS ***************
    // ************************************************
    // Facebook
    fun facebookGetProfile(identifier: String) = socialWrapper.fbGetProfile(identifier)

    /**
     * offset and count are passed on as given and are not checked here.
     */
    fun facebookGetFriends(offset: Int, count: Int, identifier: String) = socialWrapper.fbGetFriends(offset, count, identifier)

    fun facebookInviteFriends(message: String, maxRecipients: Int, identifier: String) = socialWrapper.fbInviteFriends(message, maxRecipients, identifier)

    fun facebookSharePhoto(identifier: String, image: String, caption: String) = socialWrapper.fbSharePhoto(identifier, image, caption)

    fun facebookShareLink(url: String, title: String, imageUrl: String, des: String, identifier: String) =
        socialWrapper.fbShareLink(url, title, imageUrl, des, identifier)

    fun facebookShareFeed(url: String, title: String, imageUrl: String, des: String, identifier: String) =
        socialWrapper.fbShareFeed(url, title, imageUrl, des, identifier)

    // Instagram
    fun instagramShareToStory(imageUri: String, identifier: String) = socialWrapper.igShareToStory(imageUri, identifier)

    fun instagramShareToFeed(imageUri: String, identifier: String) = socialWrapper.igShareToFeed(imageUri, identifier)

    // ************************************************
    // ************** FEATURES WRAPPER FUNCTIONS ***************
    // ************************************************
    fun showCustomerSupport(info: String, identifier: String) = featuresWrapper.showCustomerSupport(info, identifier)

    fun showWebView(url: String, identifier: String) = featuresWrapper.showWebView(url, identifier)

    // AIHelp
    fun aihelpSetUser(info: String) = featuresWrapper.aihelpSetUser(info)

    /**
     * The AIHelp calls, like aihelpSetUser, take only a config or info string and no identifier.
     */
    fun aihelpShowConversation(config: String) = featuresWrapper.aihelpShowConversation(config)

    fun aihelpShowAllFAQs(config: String) = featuresWrapper.aihelpShowAllFAQs(config)

    fun aihelpShowFAQSection(config: String) = featuresWrapper.aihelpShowFAQSection(config)

    fun aihelpShowSingleFAQ(config: String) = featuresWrapper.aihelpShowSingleFAQ(config)

    fun aihelpShowOperation(config: String) = featuresWrapper.aihelpShowOperation(config)

    // Translate
    fun translate(text: String, identifier: String) = featuresWrapper.translate(text, identifier)

    /**
     * Overload of translate that adds toLanguage; the two-argument form above calls the helper's
     * overload that has no target language.
     */
    fun translate(text: String, toLanguage: String, identifier: String) = featuresWrapper.translate(text, toLanguage, identifier)

    // Rating
    fun storeRating() = featuresWrapper.storeRating()

    // Firebase RemoteConfig
    fun firebaseRemoteConfig(identifier: String) = featuresWrapper.firebaseRemoteConfig(identifier)

    // IronSource
    /** Init **/
    fun initIronSource(identifier: String) = featuresWrapper.initIronSource(identifier)

    /** Meta Data **/
    fun ironSourceSetMetaData(adapters: String) = featuresWrapper.ironSourceSetMetaData(adapters)

    /** Reward Video Ad **/
    fun ironSourceShowVideoAd(rewardVideo: String) = featuresWrapper.ironSourceShowVideoAd(rewardVideo)

    /** Ad Quality **/
    fun ironSourceInitAdQuality() = featuresWrapper.ironSourceInitAdQuality()
}
