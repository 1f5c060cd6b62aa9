/*
 * Parses each JSON string into a string map and hands it to one analytics backend through GTSDK;
 * nothing is sent back to the game.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.reflect.TypeToken
import vng.com.gtsdk.GTSDK

/**
 * Bridge from Unity calls to the analytics services. data is a JSON object of strings, the event's
 * parameters. These calls answer nothing: a malformed input is only logged.
 */
class PassSDKAnalyticsWrapper {
    /**
     * One Type for HashMap<String, String>, shared by all four methods.
     */
    private val typeInfo = object : TypeToken<HashMap<String, String>>() {}.type

    /**
     * data names the event under "eventName"; its other keys are the parameters.
     */
    fun dataPlatformCustomEvent(data: String) {
        Log.d(TAG, "dataPlatformCustomEvent: $data")
        val params: HashMap<String, String> = parseJson(data, typeInfo) ?: return
        // Removing the key keeps it out of the parameters, so {"eventName":"win","level":"3"}
        // sends event win with {level=3}.
        val eventName = params.remove("eventName")
        if (eventName == null) {
            Log.d(TAG, "dataPlatformCustomEvent: no eventName")
            return
        }
        GTSDK.dataPlatformCustomEvent(eventName, params)
    }

    fun firebaseCustomEvent(eventName: String, data: String) {
        Log.d(TAG, "firebaseCustomEvent: $eventName $data")
        // On malformed data, ?: return leaves before GTSDK is called, so the event is dropped
        // after the log line.
        GTSDK.firebaseCustomEvent(eventName, parseJson(data, typeInfo) ?: return)
    }

    fun facebookCustomEvent(eventName: String, data: String) {
        Log.d(TAG, "facebookCustomEvent: $eventName $data")
        GTSDK.facebookCustomEvent(eventName, parseJson(data, typeInfo) ?: return)
    }

    fun appsFlyerCustomEvent(eventName: String, data: String) {
        Log.d(TAG, "appsFlyerCustomEvent: $eventName $data")
        GTSDK.appsFlyerCustomEvent(eventName, parseJson(data, typeInfo) ?: return)
    }

    companion object {
        const val TAG = "PassSdkWrapper"
    }
}
