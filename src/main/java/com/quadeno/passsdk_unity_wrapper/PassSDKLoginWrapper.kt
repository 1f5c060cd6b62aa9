/*
 * Exposes the GTSDK login, logout and account calls to Unity. Every reply is built by the private
 * UserListener or by SetupListener. The calls that show screens read UnityPlayer.currentActivity
 * inside the posted block, so the activity must be set by the time that block runs.
 */
package com.quadeno.passsdk_unity_wrapper

import com.unity3d.player.UnityPlayer
import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.R
import vng.com.gtsdk.core.helper.Utils
import vng.com.gtsdk.core.login.adapter.LoginListener
import vng.com.gtsdk.core.model.UserInfo

/**
 * Login calls of the Unity bridge over GTSDK. Each answer goes back under the caller's identifier: the user as JSON,
 * or the error's message. The calls that show screens run on the main thread.
 */
class PassSDKLoginWrapper {
    fun showFormLogin(identifier: String) = Utils.runOnMainThread {
        GTSDK.showFormLogin(UnityPlayer.currentActivity, UserListener(identifier))
    }

    fun autoLogin(identifier: String) = Utils.runOnMainThread {
        GTSDK.autoLogin(UnityPlayer.currentActivity, UserListener(identifier))
    }

    /** channel is the login type: 1 Facebook, 3 Google, 5 Guest, 7 Apple, 10 GGID. */
    fun directLogin(channel: Int, identifier: String) = Utils.runOnMainThread {
        GTSDK.directLogin(UnityPlayer.currentActivity, channel, UserListener(identifier))
    }

    fun logout() = GTSDK.logout()

    /**
     * Answers at once, on the caller's thread, with {"enabled":true} or {"enabled":false}.
     */
    fun deleteAccountEnabled(identifier: String) =
        CallbackPayload(identifier, CallbackPayload.gson.toJson(mapOf("enabled" to GTSDK.deleteAccountEnabled()))).sendMessageOk()

    /**
     * The reply on success is "{}", the same as for setup.
     */
    fun deleteAccount(identifier: String) = GTSDK.deleteAccount(SetupListener(identifier))

    /**
     * Answers synchronously from GTSDK.currentUserInfo; with no user, the game gets the localized
     * need-login message as an error.
     */
    fun getCurrentUser(identifier: String) {
        val userInfo = GTSDK.currentUserInfo()
        if (userInfo == null) UserListener(identifier).onFail(Error(Utils.getString(R.string.needLoginToUseFeatureMessage)))
        else UserListener(identifier).onSuccess(userInfo)
    }

    private class UserListener(private val identifier: String) : LoginListener {
        /**
         * Gson writes the UserInfo fields as the reply's JSON text.
         */
        override fun onSuccess(userInfo: UserInfo) =
            CallbackPayload(identifier, CallbackPayload.gson.toJson(userInfo)).sendMessageOk()

        override fun onFail(error: Error) = PassError(error).send(identifier)
    }
}
