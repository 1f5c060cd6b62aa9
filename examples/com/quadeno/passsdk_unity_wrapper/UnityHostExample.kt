/*
 * Runs the Unity bridge end to end under Robolectric, with StubServer answering both the OAuth
 * domain and the game server URL. The test puts an activity and a message handler on UnityPlayer,
 * then calls PassSDKWrapper as the game would and records every reply. The counts passed to
 * awaitReplies are running totals since setup, not counts per call. awaitValue drives the main
 * looper between checks, because the SDK answers through posted work.
 */
package com.quadeno.passsdk_unity_wrapper

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration
import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.core.view.GTLoginButton

/**
 * The Unity host's part: the game's activity as UnityPlayer.currentActivity, the game's calls to PassSDKWrapper, and
 * every message that comes back through UnitySendMessage, printed. The SDK's servers are the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    private val replies = mutableListOf<String>()

    @Test
    fun run() {
        val stub = StubServer.start()
        // Points the OAuth domain at the stub before any SDK call.
        InternalConfiguration.oauthDomain = stub.url()
        // Must be set before any wrapper call, because the wrappers read
        // UnityPlayer.currentActivity when they run.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.messageHandler = UnityPlayer.MessageHandler { gameObject, method, message ->
            println("UnitySendMessage($gameObject, $method, $message)")
            // Only the message text is kept, and awaitReplies compares how many there are with the
            // expected total.
            replies += message
        }
        val sdk = PassSDKWrapper()

        sdk.setupSdk("[\"android.permission.POST_NOTIFICATIONS\"]", "setup-1")
        awaitReplies(1)
        GTSDK.shared.gameInfo.serverURL = stub.url()

        // The player taps "Play now" (guest) on the login form.
        sdk.showFormLogin("login-1")
        val form = ShadowDialog.getLatestDialog()
        // The dialog's buttons appear only after posted work, so the view tree is searched again
        // on every looper round until the guest button is there.
        awaitValue { loginButton(form.window!!.decorView, "GU") }.performClick()
        awaitReplies(2)

        sdk.getCurrentUser("user-1")
        sdk.initIronSource("ads-1")
        awaitReplies(5)
        sdk.ironSourceShowVideoAd("{\"placementName\":\"DefaultRewardedVideo\"}")
        awaitReplies(8)
        stub.stop()
    }

    /**
     * Depth-first search that returns the first GTLoginButton whose login type equals code; leaves
     * and buttons that don't match give null.
     */
    private fun loginButton(view: View, code: String): GTLoginButton? = when {
        view is GTLoginButton -> view.takeIf { it.loginInfo.type == code }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { loginButton(view.getChildAt(it), code) }
        else -> null
    }

    /**
     * Unit is only a non-null marker that the total has been reached.
     */
    private fun awaitReplies(count: Int) = awaitValue { if (replies.size >= count) Unit else null }

    /** Runs the main looper (work posted from the SDK's threads) until the value is there, for at most 10 s. */
    private fun <T> awaitValue(value: () -> T?): T {
        // 1000 rounds with a 10 ms sleep each keep the wait near 10 s; on timeout the error lists
        // the replies received so far.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("Timed out; replies so far: $replies")
    }
}
