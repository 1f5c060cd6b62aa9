/*
 * Serializes one reply with a shared Gson and sends it to the game object through
 * UnitySendMessage; the method name tells the game whether it is OK or an error.
 */
package com.quadeno.passsdk_unity_wrapper

import com.google.gson.Gson
import com.unity3d.player.UnityPlayer

/**
 * One reply to the Unity game: the caller's identifier and the payload (a JSON text). It is sent as one message,
 * {"identifier":...,"json":...}, to the game object that receives the SDK's replies, so the game can match it to its
 * request.
 */
class CallbackPayload(val identifier: String, val json: String) {

    fun sendMessageOk() = send(METHOD_OK)

    fun sendMessageError() = send(METHOD_ERROR)

    /**
     * json travels as a string field, so identifier "a" with json {} becomes
     * {"identifier":"a","json":"{}"}.
     */
    private fun send(method: String) = UnityPlayer.UnitySendMessage(GAME_OBJECT, method, gson.toJson(this))

    companion object {
        val gson = Gson()
        const val GAME_OBJECT = "PassSDKCallback"
        const val METHOD_OK = "OnMessageOk"
        const val METHOD_ERROR = "OnMessageError"
    }
}
