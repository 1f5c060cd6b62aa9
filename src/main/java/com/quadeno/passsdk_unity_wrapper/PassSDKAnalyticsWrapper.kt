package com.quadeno.passsdk_unity_wrapper

import android.util.Log

// PLACEHOLDER until issue 6 (analytics): only the calls PassSDKWrapper makes; they have no identifier to answer
// under, so each logs that it isn't available yet.
class PassSDKAnalyticsWrapper {
    fun dataPlatformCustomEvent(data: String) = notAvailableYet("dataPlatformCustomEvent")

    fun firebaseCustomEvent(eventName: String, data: String) = notAvailableYet("firebaseCustomEvent")

    fun facebookCustomEvent(eventName: String, data: String) = notAvailableYet("facebookCustomEvent")

    fun appsFlyerCustomEvent(eventName: String, data: String) = notAvailableYet("appsFlyerCustomEvent")

    private fun notAvailableYet(call: String) = Log.w("PassSdkWrapper", "$call is not available yet")
}
