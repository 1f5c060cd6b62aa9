/*
 * Bridges calls from the Unity side to GTSDK. Each public method takes plain strings, most of them
 * JSON objects that the shared CallbackPayload.gson decodes into string-to-string maps. It then
 * builds the matching GTSDK config objects and calls GTSDK, usually with
 * UnityPlayer.currentActivity as the host. Methods whose result arrives later take an identifier
 * and pass it into a listener or callback object, so each reply can be matched to its request.
 * initIronSource reports on its own: it forwards every rewarded-video and init event as a
 * status-coded payload under a "dnr-" prefixed identifier.
 */
package com.quadeno.passsdk_unity_wrapper

import android.os.Build
import android.util.Log

import com.google.gson.reflect.TypeToken
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.unity3d.player.UnityPlayer
import com.quadeno.passsdk_unity_wrapper.model.PassISRewardedVideo

import net.aihelp.config.enums.ConversationIntent
import net.aihelp.config.enums.ShowConversationMoment

import org.json.JSONObject

import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.core.model.CustomerSupportInfo
import vng.com.gtsdk.core.model.aiHelp.ConversationConfig
import vng.com.gtsdk.core.model.aiHelp.FaqConfig
import vng.com.gtsdk.core.model.aiHelp.OperationConfig
import vng.com.gtsdk.ironsource.AdColonyAdapter
import vng.com.gtsdk.ironsource.AppLovinAdapter
import vng.com.gtsdk.ironsource.FyberAdapter
import vng.com.gtsdk.ironsource.GoogleAdManagerAdapter
import vng.com.gtsdk.ironsource.GoogleAdMobAdapter
import vng.com.gtsdk.ironsource.GoogleBiddingAdapter
import vng.com.gtsdk.ironsource.InMobiAdapter
import vng.com.gtsdk.ironsource.IronAdapter
import vng.com.gtsdk.ironsource.MetaAudienceNetworkAdapter
import vng.com.gtsdk.ironsource.MintegralAdapter
import vng.com.gtsdk.ironsource.PangleAdapter
import vng.com.gtsdk.ironsource.PinIronSource
import vng.com.gtsdk.ironsource.PinLevelPlayRewardedVideoListener
import vng.com.gtsdk.ironsource.RewardVideo
import vng.com.gtsdk.ironsource.TapjoyAdapter
import vng.com.gtsdk.ironsource.UnityAdsAdapter
import vng.com.gtsdk.ironsource.VungleAdapter

/**
 * Keeps no fields, so each method works only from its arguments; in every decoded map an absent
 * key reads as null.
 */
class PassSDKFeaturesWrapper {
    /**
     * Copies the serverId, roleName, level, guild and content keys onto a CustomerSupportInfo and
     * ignores any other keys; an absent key leaves its field null. The identifier goes into
     * ShowCustomerSupportListener so the reply carries it back.
     */
    fun showCustomerSupport(info: String, identifier: String) {
        Log.d(TAG, "showCustomerSupport: $info")
        // The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson builds a
        // Map of strings and not a raw map; every other decoder in this class uses the same
        // pattern.
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        // Input that is not valid JSON makes Gson throw here, before GTSDK is called.
        val customerSupportInfo: Map<String?, String?> =
            CallbackPayload.gson.fromJson(info, typeInfo)

        val supportInfo = CustomerSupportInfo()
        supportInfo.serverId = customerSupportInfo["serverId"]
        supportInfo.roleName = customerSupportInfo["roleName"]
        supportInfo.level = customerSupportInfo["level"]
        supportInfo.guild = customerSupportInfo["guild"]
        supportInfo.content = customerSupportInfo["content"]

        val listener = ShowCustomerSupportListener(identifier)
        GTSDK.showCustomerSuppport(UnityPlayer.currentActivity, supportInfo, listener)
    }

    fun showWebView(url: String, identifier: String) {
        Log.d(TAG, "showWebView: $url")
        val listener = ShowWebViewListener(identifier)
        GTSDK.showWebView(UnityPlayer.currentActivity, url, listener)
    }

    /**
     * roleId, roleName, serverId and userTags pass through as single strings, and each is null
     * when its key is absent.
     */
    fun aihelpSetUser(info: String) {
        Log.d(TAG, "aihelpSetUser: $info")
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        val setUserInfo: Map<String?, String?> = CallbackPayload.gson.fromJson(info, typeInfo)

        val roleId = setUserInfo["roleId"]
        val roleName = setUserInfo["roleName"]
        val serverId = setUserInfo["serverId"]
        val userTags = setUserInfo["userTags"]
        // customData is a JSON object nested as a string and is parsed a second time. For example
        // {"customData":"{\"vip\":\"3\"}"} becomes a JSONObject with vip = "3"; without it the
        // JSONObject is empty.
        val customerData = JSONObject(
            CallbackPayload.gson.fromJson<Map<String, String>>(
                setUserInfo["customData"], typeInfo
            ) ?: emptyMap<String, String>()
        )


        GTSDK.setAIHelpUser(
            UnityPlayer.currentActivity, roleId, roleName, serverId, userTags, customerData
        )
    }

    /**
     * intent must be present as a whole-number string: an absent key falls back to "", and
     * "".toInt() throws NumberFormatException before anything opens.
     */
    fun aihelpShowConversation(config: String) {
        Log.d(TAG, "aihelpShowConversation: $config")
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        val configInfo: Map<String?, String?> = CallbackPayload.gson.fromJson(config, typeInfo)

        // For example, "2" gives HUMAN_SUPPORT, while "1" or "7" both give BOT_SUPPORT.
        val intent = conversationIntentFromNumber((configInfo["intent"] ?: "").toInt())
        // Kotlin's nullable String.toBoolean is true only for "true" in any letter case, so "1",
        // "yes" or a missing key all give false.
        val showHumanSupport = configInfo["showHumanSupport"].toBoolean()
        // welcomeMessage and storyNode become empty strings when absent; they are never null.
        val welcomeMessage = configInfo["welcomeMessage"] ?: ""
        val storyNode = configInfo["storyNode"] ?: ""

        val conversationConfig = ConversationConfig(intent, showHumanSupport, welcomeMessage, storyNode)
        GTSDK.showAIHelpConversation(UnityPlayer.currentActivity, conversationConfig)
    }

    /**
     * Builds the same ConversationConfig as aihelpShowConversation and wraps it in a FaqConfig
     * with a display moment. conversationMoment is required in the same way as intent: an absent
     * key reaches "".toInt() and throws.
     */
    fun aihelpShowAllFAQs(config: String) {
        Log.d(TAG, "aihelpShowAllFAQs: $config")
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        val configInfo: Map<String?, String?> = CallbackPayload.gson.fromJson(config, typeInfo)

        val intent = conversationIntentFromNumber((configInfo["intent"] ?: "").toInt())
        val showHumanSupport = configInfo["showHumanSupport"].toBoolean()
        val welcomeMessage = configInfo["welcomeMessage"] ?: ""
        val storyNode = configInfo["storyNode"] ?: ""

        val conversationConfig =
            ConversationConfig(intent, showHumanSupport, welcomeMessage, storyNode)
        
        // For example, "3" gives ONLY_IN_ANSWER_PAGE, and "0" or "9" give NEVER.
        val moment = conversationMomentFromNumber((configInfo["conversationMoment"] ?: "").toInt())

        val faqConfig = FaqConfig(moment, conversationConfig)
        GTSDK.showAllFAQSections(UnityPlayer.currentActivity, faqConfig)
    }

    /**
     * Same decoding as aihelpShowAllFAQs, plus a sectionId that is passed on as is and may be
     * null.
     */
    fun aihelpShowFAQSection(config: String) {
        Log.d(TAG, "aihelpShowFAQSection: $config")
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        val configInfo: Map<String?, String?> = CallbackPayload.gson.fromJson(config, typeInfo)

        val intent = conversationIntentFromNumber((configInfo["intent"] ?: "").toInt())
        val showHumanSupport = configInfo["showHumanSupport"].toBoolean()
        val welcomeMessage = configInfo["welcomeMessage"] ?: ""
        val storyNode = configInfo["storyNode"] ?: ""
        val conversationConfig =
            ConversationConfig(intent, showHumanSupport, welcomeMessage, storyNode)

        val sectionId = configInfo["sectionId"]
        val moment = conversationMomentFromNumber((configInfo["conversationMoment"] ?: "").toInt())

        val faqConfig = FaqConfig(moment, conversationConfig)
        GTSDK.showFAQSection(UnityPlayer.currentActivity, sectionId, faqConfig)
    }

    /**
     * Same decoding as aihelpShowFAQSection, with faqId in place of sectionId; faqId is null when
     * absent.
     */
    fun aihelpShowSingleFAQ(config: String) {
        Log.d(TAG, "aihelpShowSingleFAQ: $config")
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        val configInfo: Map<String?, String?> = CallbackPayload.gson.fromJson(config, typeInfo)

        val intent = conversationIntentFromNumber((configInfo["intent"] ?: "").toInt())
        val showHumanSupport = configInfo["showHumanSupport"].toBoolean()
        val welcomeMessage = configInfo["welcomeMessage"] ?: ""
        val storyNode = configInfo["storyNode"] ?: ""
        val conversationConfig =
            ConversationConfig(intent, showHumanSupport, welcomeMessage, storyNode)

        val faqId = configInfo["faqId"]
        val moment = conversationMomentFromNumber((configInfo["conversationMoment"] ?: "").toInt())

        val faqConfig = FaqConfig(moment, conversationConfig)
        GTSDK.showSingleFAQ(UnityPlayer.currentActivity, faqId, faqConfig)
    }

    /**
     * Shares the intent, showHumanSupport, welcomeMessage and storyNode handling with the FAQ
     * methods, but takes no conversationMoment.
     */
    fun aihelpShowOperation(config: String) {
        Log.d(TAG, "aihelpShowOperation: $config")
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        val configInfo: Map<String?, String?> = CallbackPayload.gson.fromJson(config, typeInfo)

        val intent = conversationIntentFromNumber((configInfo["intent"] ?: "").toInt())
        val showHumanSupport = configInfo["showHumanSupport"].toBoolean()
        val welcomeMessage = configInfo["welcomeMessage"] ?: ""
        val storyNode = configInfo["storyNode"] ?: ""

        val conversationConfig =
            ConversationConfig(intent, showHumanSupport, welcomeMessage, storyNode)

        // Unlike intent, selectIndex has a default, so an absent key gives 0 and
        // {"selectIndex":"2"} gives 2. A non-numeric value still throws.
        val selectIndex = (configInfo["selectIndex"] ?: "0").toInt()
        // Passed on possibly null.
        val conversationTitle = configInfo["conversationTitle"]

        val operationConfig =
            OperationConfig(selectIndex, conversationTitle, conversationConfig)
        GTSDK.showOperation(UnityPlayer.currentActivity, operationConfig)
    }

    /**
     * This overload passes no target language, and the result comes back through
     * PassTranslateCallback under identifier.
     */
    fun translate(text: String, identifier: String) {
        Log.d(TAG, "translate: $text")
        GTSDK.translate(text, PassTranslateCallback(identifier))
    }

    /**
     * Same flow with an explicit target language; the result comes back through
     * PassTranslateCallbackWithLanguage, not PassTranslateCallback.
     */
    fun translate(text: String, toLanguage: String, identifier: String) {
        Log.d(TAG, "translate: $text - $toLanguage")
        GTSDK.translate(
            text, toLanguage, PassTranslateCallbackWithLanguage(
                identifier
            )
        )
    }

    /**
     * Takes no identifier and registers no callback, so this code reports nothing back.
     */
    fun storeRating() {
        Log.d(TAG, "storeRating:")
        GTSDK.rating(UnityPlayer.currentActivity)
    }

    /**
     * Goes through the GTSDK.shared instance, unlike the other calls here; the fetched config
     * reaches FirebaseRemoteConfigListener, which carries identifier.
     */
    fun firebaseRemoteConfig(identifier: String) {
        Log.d(TAG, "firebaseRemoteConfig:")
        val listener = FirebaseRemoteConfigListener(identifier)
        GTSDK.shared.fetchConfig(listener)
    }

    /**
     * Only 2 selects HUMAN_SUPPORT. 1 and every other number, including 0 and negatives, fall back
     * to BOT_SUPPORT.
     */
    private fun conversationIntentFromNumber(number: Int): ConversationIntent {
        return when (number) {
            2 -> {
                ConversationIntent.HUMAN_SUPPORT
            }

            1 -> {
                ConversationIntent.BOT_SUPPORT
            }

            else -> {
                ConversationIntent.BOT_SUPPORT
            }
        }
    }

    /**
     * Maps 1, 2, 3 and 4 to NEVER, ALWAYS, ONLY_IN_ANSWER_PAGE and AFTER_MARKING_UNHELPFUL. Any
     * other number falls back to NEVER, the same as 1.
     */
    private fun conversationMomentFromNumber(number: Int): ShowConversationMoment {
        return when (number) {
            4 -> {
                ShowConversationMoment.AFTER_MARKING_UNHELPFUL
            }

            3 -> {
                ShowConversationMoment.ONLY_IN_ANSWER_PAGE
            }

            2 -> {
                ShowConversationMoment.ALWAYS
            }

            1 -> {
                ShowConversationMoment.NEVER
            }

            else -> {
                ShowConversationMoment.NEVER
            }
        }
    }

    /**
     * Registers one rewarded-video listener and one init callback, and both report under
     * dnrIdentifier. For example, "ads" becomes "dnr-ads", so the receiver must match on the
     * prefixed identifier. Status codes: 0 available, 1 unavailable, 2 opened, 3 show failed, 4
     * clicked, 5 rewarded, 6 closed, 7 init complete.
     */
    fun initIronSource(identifier: String) {
        val dnrIdentifier = "dnr-$identifier"
        Log.d(TAG, "initIronSource: $dnrIdentifier")
        GTSDK.initIronSource(
            UnityPlayer.currentActivity,
            object : PinLevelPlayRewardedVideoListener() {
                override fun adAvailable(adInfo: AdInfo) {
                    super.adAvailable(adInfo)
                    Log.d(TAG, "RewardedVideoListener adAvailable:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 0
                    output.adInfo = CallbackPayload.gson.toJson(adInfo)
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                // No AdInfo is given here, so the payload holds only status 1 and a fixed message.
                override fun adUnavailable() {
                    super.adUnavailable()
                    Log.d(TAG, "RewardedVideoListener onAdUnavailable:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 1
                    output.message = "adUnavailable"
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                override fun adOpened(adInfo: AdInfo) {
                    super.adOpened(adInfo)
                    Log.d(TAG, "RewardedVideoListener onAdOpened:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 2
                    output.adInfo = CallbackPayload.gson.toJson(adInfo)
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                // The IronSourceError is serialized into message, so message holds a JSON string
                // rather than plain text.
                override fun adShowFailed(ironSourceError: IronSourceError, adInfo: AdInfo) {
                    super.adShowFailed(ironSourceError, adInfo)
                    Log.d(TAG, "RewardedVideoListener onAdShowFailed:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 3
                    output.adInfo = CallbackPayload.gson.toJson(adInfo)
                    output.message = CallbackPayload.gson.toJson(ironSourceError)
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                // Clicked (4) and rewarded (5) are the only events that also carry placement JSON.
                override fun adClicked(placement: Placement, adInfo: AdInfo) {
                    super.adClicked(placement, adInfo)
                    Log.d(TAG, "RewardedVideoListener onAdClicked:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 4
                    output.adInfo = CallbackPayload.gson.toJson(adInfo)
                    output.placement = CallbackPayload.gson.toJson(placement)
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                override fun adRewarded(placement: Placement, adInfo: AdInfo) {
                    super.adRewarded(placement, adInfo)
                    Log.d(TAG, "RewardedVideoListener onAdRewarded:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 5
                    output.adInfo = CallbackPayload.gson.toJson(adInfo)
                    output.placement = CallbackPayload.gson.toJson(placement)
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                override fun adClosed(adInfo: AdInfo) {
                    super.adClosed(adInfo)
                    Log.d(TAG, "RewardedVideoListener onAdClosed:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 6
                    output.adInfo = CallbackPayload.gson.toJson(adInfo)
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                // Failures go out through sendMessageError as a PassError that wraps a fixed
                // message, with no status code, unlike the status events.
                override fun failed() {
                    super.failed()
                    Log.d(TAG, "RewardedVideoListener failed:")
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(
                            PassError(
                                Error(
                                    "RewardedVideoListener onFail"
                                )
                            )
                        )
                    ).sendMessageError()
                }
            }, object : PinIronSource.InitIronSourceCallback {
                // Init success uses status 7 on the same identifier as the ad events, so the
                // receiver tells them apart only by the number; the init data goes into message as
                // JSON.
                override fun onComplete(data: JSONObject) {
                    Log.d(TAG, "initIronSource onComplete:")
                    val output = PassISRewardedVideo()
                    output.rewardedVideoStatus = 7
                    output.message = CallbackPayload.gson.toJson(data)
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(output)
                    ).sendMessageOk()
                }

                // Uses the same error path as the listener's failed, but with a different fixed
                // message so the two failures can be told apart.
                override fun onFail() {
                    Log.d(TAG, "initIronSource onFail:")
                    CallbackPayload(
                        dnrIdentifier, CallbackPayload.gson.toJson(
                            PassError(
                                Error(
                                    "initIronSource onFail"
                                )
                            )
                        )
                    ).sendMessageError()
                }
            })
    }

    /**
     * Decodes a JSON array of integers and turns each into an adapter, keeping their order. For
     * example, "[0,4,12]" gives AdColonyAdapter, GoogleAdMobAdapter, then UnityAdsAdapter. A
     * repeated number adds one instance per occurrence, and an empty array passes an empty list.
     */
    fun ironSourceSetMetaData(adapters: String) {
        Log.d(TAG, "ironSourceSetMetaData $adapters")
        val typeInfo = object : TypeToken<List<Int>?>() {}.type
        val list: List<Int> = CallbackPayload.gson.fromJson(adapters, typeInfo)
        val ironList = mutableListOf<IronAdapter>()
        for (value in list) {
            when (value) {
                0 -> {
                    ironList.add(AdColonyAdapter())
                }

                1 -> {
                    ironList.add(AppLovinAdapter())
                }

                2 -> {
                    ironList.add(FyberAdapter())
                }

                3 -> {
                    ironList.add(GoogleAdManagerAdapter())
                }

                4 -> {
                    ironList.add(GoogleAdMobAdapter())
                }

                5 -> {
                    ironList.add(GoogleBiddingAdapter())
                }

                6 -> {
                    ironList.add(InMobiAdapter())
                }

                7 -> {
                    ironList.add(MetaAudienceNetworkAdapter())
                }

                8 -> {
                    // Added only on API level 19 (KitKat) or later; below that, the entry is
                    // logged and dropped, and the same check guards entry 12.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ironList.add(MintegralAdapter())
                    } else {
                        Log.d(TAG, "MintegralAdapter requires KITKAT")
                    }
                }

                9 -> {
                    ironList.add(PangleAdapter())
                }

                10 -> {
                    ironList.add(TapjoyAdapter())
                }

                11 -> {
                    ironList.add(VungleAdapter())
                }

                12 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        ironList.add(UnityAdsAdapter())
                    } else {
                        Log.d(TAG, "UnityAdsAdapter requires KITKAT")
                    }
                }

                else -> {
                    // Numbers outside 0 to 12 are logged and skipped without failing the call.
                    Log.d(TAG, "ironSourceSetMetaData $value")
                }
            }
        }

        // The whole list goes to GTSDK in one call, only after every entry has been read.
        GTSDK.setIronSourceAdapter(UnityPlayer.currentActivity, ironList)
    }

    /**
     * placementName may be null. Network-state tracking is on only when isTrackNetworkState is
     * "true" in any letter case; a missing key or any other text gives false.
     */
    fun ironSourceShowVideoAd(params: String) {
        Log.d(TAG, "ironSourceShowVideoAd $params")
        val typeInfo = object : TypeToken<Map<String?, String?>?>() {}.type
        val map: Map<String?, String?> = CallbackPayload.gson.fromJson(params, typeInfo)
        val placementName = map["placementName"]
        val trackState = map["isTrackNetworkState"].toBoolean()
        val video =
            RewardVideo.Builder().setPlacementName(placementName).setTrackNetworkState(trackState)
                .build()
        GTSDK.showVideoAds(UnityPlayer.currentActivity, video)
    }

    /**
     * Takes no parameters and registers no callback.
     */
    fun ironSourceInitAdQuality() {
        Log.d(TAG, "ironSourceInitAdQuality")
        GTSDK.initAdQuality(UnityPlayer.currentActivity)
    }

    companion object {
        /**
         * The tag on every log line in this class.
         */
        const val TAG = "PassSdkWrapper"
    }
}
