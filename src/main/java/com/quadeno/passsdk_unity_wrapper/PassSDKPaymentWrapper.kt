/*
 * Parses each JSON input into the collection that GTSDK expects, then forwards it with a
 * PassResultListener that turns the outcome into one reply. The listener is made before parsing,
 * so a parse failure is answered under the same identifier as an error reading "Malformed JSON: "
 * followed by the input. Every call is logged first.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject
import vng.com.gtsdk.GTSDK

/**
 * Bridge from Unity calls to the store's products, purchases and the server's rewards. Each answer
 * goes back under the caller's identifier; a malformed JSON input is answered with an error.
 */
class PassSDKPaymentWrapper {
    /**
     * info is a JSON object of strings with the "productId" to buy; its other keys (e.g. roleId,
     * serverId) go to the server with the purchase.
     */
    fun purchase(info: String, identifier: String) {
        Log.d(TAG, "purchase: $info")
        val listener = PassResultListener<JSONObject>(identifier)
        val purchaseInfo: HashMap<String, String> =
            parseJson(info, object : TypeToken<HashMap<String, String>>() {}.type) ?: return listener.onFail("Malformed JSON: $info")
        GTSDK.purchase(UnityPlayer.currentActivity, purchaseInfo, listener)
    }

    /**
     * info is a JSON array of product ids, e.g. ["gem_100","gem_500"].
     */
    fun getProductList(info: String, identifier: String) {
        Log.d(TAG, "getProductList: $info")
        val listener = PassResultListener<JSONArray>(identifier)
        val productIds: ArrayList<String> =
            parseJson(info, object : TypeToken<ArrayList<String>>() {}.type) ?: return listener.onFail("Malformed JSON: $info")
        GTSDK.getProductList(UnityPlayer.currentActivity, productIds, listener)
    }

    fun checkReward(identifier: String) {
        Log.d(TAG, "checkReward")
        // The listener's type comes from the parameter of GTSDK.checkReward.
        GTSDK.checkReward(PassResultListener(identifier))
    }

    /**
     * info is a JSON object with the "rewardId" the game delivered.
     */
    fun verifyReward(info: String, identifier: String) {
        Log.d(TAG, "verifyReward: $info")
        val listener = PassResultListener<JSONObject>(identifier)
        val rewardInfo: HashMap<String, String> =
            parseJson(info, object : TypeToken<HashMap<String, String>>() {}.type) ?: return listener.onFail("Malformed JSON: $info")
        // Only rewardId is read from the map, and any other keys are ignored.
        GTSDK.verifyReward(rewardInfo["rewardId"], listener)
    }

    companion object {
        const val TAG = "PassSdkWrapper"
    }
}
