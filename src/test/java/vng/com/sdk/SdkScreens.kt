/*
 * Test helper that joins a MainActivity run to a StubServer and a result listener, and steps the
 * main looper until the UI reaches a wanted state. Creating it starts the server, points SdkConfig
 * at it, and registers a "login_social" handler that appends "success <userId>", "fail <message>"
 * or "cancel" to results. Tests then start activities and read the LoginFragment's navigator,
 * dialogs and channel buttons. close() stops the server.
 */
package vng.com.sdk

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.Fragment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.SdkDialogView
import vng.com.sdk.internal.SocialResultHandler
import vng.com.sdk.internal.SocialResultHolder
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment

/** The stand-in server, a "login_social" listener that records what it gets, and MainActivity. */
internal class SdkScreens : AutoCloseable {
    /**
     * The URL is set while the helper is constructed, before any start(), so the SDK's first
     * request already goes to this server.
     */
    val stub: StubServer = StubServer.start().also { SdkConfig.instance().serverUrl = it.url() }
    val results = ArrayList<String>()

    init {
        // Registered in init, before any activity exists, so even the first login's result is
        // recorded.
        val handler = SocialResultHandler<UserInfo>("login_social")
        handler.setListener(object : SocialListener<UserInfo> {
            override fun onSuccess(result: UserInfo) { results.add("success ${result.userId}") }
            override fun onFail(message: String) { results.add("fail $message") }
            override fun onCancel() { results.add("cancel") }
        })
        SocialResultHolder.getInstance(RuntimeEnvironment.getApplication()).register(handler)
    }

    /**
     * setup() drives the activity through create, start, resume and visible before it is returned.
     */
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * single() throws unless exactly one LoginFragment is attached.
     */
    fun login(activity: MainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()

    /**
     * Null until the navigator and its current fragment exist; the waits rely on that.
     */
    fun top(activity: MainActivity): Fragment? = login(activity).getNavigator()?.currentFragment

    /**
     * The most recently added dialog that is still added, so dismissed dialogs are skipped.
     */
    fun dialog(activity: MainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<SdkDialogView>().lastOrNull { it.isAdded }

    /** Taps the dialog's button at index, once the dialog is there. */
    fun tapDialog(activity: MainActivity, index: Int = 0) {
        waitUntil { dialog(activity) != null }
        dialog(activity)!!.binding.lltButtons.getChildAt(index).performClick()
        idle()
    }

    fun channel(activity: MainActivity, type: LoginType): Button {
        // Channel buttons are found by their LoginType tag. Waiting first keeps the view from
        // being searched before the list has drawn it.
        waitUntil { top(activity)?.view?.findViewWithTag<Button>(type) != null }
        return top(activity)!!.requireView().findViewWithTag(type)
    }

    /**
     * Advances Robolectric's paused main-looper clock by 600 ms and runs every task due in that
     * span.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * Polls for about 10 seconds. Each round moves the looper clock 100 ms, then sleeps 10 ms so
     * that work on other threads, such as server replies, can post back. A condition never met
     * fails with "timed out".
     */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    override fun close() = stub.stop()
}
