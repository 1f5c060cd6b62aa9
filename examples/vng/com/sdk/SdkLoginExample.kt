/*
 * Drives the vng.com.sdk login screen under Robolectric up to a guest sign-in against StubServer.
 * The server URL goes into SdkConfig before MainActivity is built. The listener is wrapped in a
 * SocialResultHandler and registered with the activity's SocialResultHolder, and the guest button
 * is clicked once the LoginFragment shows it. The run ends when the activity finishes, and the
 * listener prints whichever outcome arrives.
 */
package vng.com.sdk

import android.os.Looper
import android.widget.Button
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.SocialResultHandler
import vng.com.sdk.internal.SocialResultHolder
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment

/**
 * The start of the vng.com.sdk screens: the game registers its listener under "login_social", opens
 * MainActivity (Robolectric is the Android host, the stand-in server the SDK's server), and the
 * player taps the Guest channel.
 */
@RunWith(RobolectricTestRunner::class)
class SdkLoginExample {
    @Test
    fun guestLogin() {
        val stub = StubServer.start()
        // The finally block stops the stub even when a wait times out or a step throws.
        try {
            SdkConfig.instance().serverUrl = stub.url()
            val handler = SocialResultHandler<UserInfo>("login_social")
            handler.setListener(object : SocialListener<UserInfo> {
                override fun onSuccess(result: UserInfo) = println("listener: onSuccess userId=${result.userId} type=${result.loginType}")
                override fun onFail(message: String) = println("listener: onFail $message")
                override fun onCancel() = println("listener: onCancel")
            })
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            SocialResultHolder.getInstance(activity).register(handler)
            // single() throws unless exactly one LoginFragment is attached.
            val login = activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()
            // Channel buttons are found by their LoginType tag, and they exist only after the
            // fragment's work completes.
            waitFor { login.view?.findViewWithTag<Button>(LoginType.GUEST) != null }
            println("channels shown; tapping Guest")
            login.requireView().findViewWithTag<Button>(LoginType.GUEST).performClick()
            waitFor { activity.isFinishing }
            println("MainActivity finished")
        } finally {
            stub.stop()
        }
    }

    /**
     * Each round moves the main looper's clock forward by 100 ms so delayed tasks run, then sleeps
     * so other threads can progress; check throws IllegalStateException after 10 s.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
