/*
 * Robolectric tests of the email login form, reached from the channel list. Each test starts
 * MainActivity through SdkScreens, which serves accounts and boot info from SdkRoutes through a
 * StubServer and records each result posted to the "login_social" listener. The first test follows
 * the login button's enabling, a wrong-password dialog, a successful login, and the email
 * prefilled on the next start. The second checks that leaving the form, by its own button or by
 * system back, returns to the channel list without posting any result.
 */
package vng.com.sdk

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.SdkRoutes
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginChannelsFragment

@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own server,
     * results list and registered handler, and stop() closes that server after the test.
     */
    private val screens = SdkScreens()

    @After
    fun stop() = screens.close()

    /**
     * Taps the email channel and waits until the form is on top and has a view, because binding is
     * read right away. A fragment can already be current before its view exists.
     */
    private fun openForm(activity: MainActivity): EmailLoginFragment {
        screens.channel(activity, LoginType.EMAIL).performClick()
        screens.waitUntil { screens.top(activity) is EmailLoginFragment && screens.top(activity)!!.view != null }
        return screens.top(activity) as EmailLoginFragment
    }

    @Test
    fun formLogsInWithTheRightPasswordOnlyAndPrefillsTheEmailNextTime() {
        val userId = SdkRoutes.addEmailAccount("player@example.com", "secret")
        val activity = screens.start()
        val form = openForm(activity).binding
        // The button stays disabled until both fields hold text. The password's value is not
        // checked here, so "wrong" is enough to enable it.
        assertFalse(form.btnLogin.isEnabled)
        form.edtEmail.setText("player@example.com")
        assertFalse(form.btnLogin.isEnabled)
        form.edtPassword.setText("wrong")
        assertTrue(form.btnLogin.isEnabled)

        form.btnLogin.performClick()
        // The form hides its root as soon as the click is handled, before the server answers. It
        // shows the root again only after the error dialog is dismissed.
        assertEquals(View.GONE, form.rootView.visibility)
        screens.waitUntil { screens.dialog(activity) != null }
        assertEquals("Wrong email or password", screens.dialog(activity)!!.binding.contentView.text)
        screens.tapDialog(activity)
        assertEquals(View.VISIBLE, form.rootView.visibility)
        // A failed attempt posts nothing to the listener and leaves the form open for another try.
        assertTrue(screens.results.isEmpty())

        form.edtPassword.setText("secret")
        form.btnLogin.performClick()
        screens.waitUntil { activity.isFinishing }
        // The success line carries the userId that addEmailAccount returned for this account.
        assertEquals(listOf("success $userId"), screens.results)

        // The second start needs no channel tap: the saved login opens the email form directly
        // with the last email filled in. The as? cast keeps the wait going while another fragment
        // is on top.
        val again = screens.start()
        screens.waitUntil { (screens.top(again) as? EmailLoginFragment)?.view != null }
        assertEquals("player@example.com", (screens.top(again) as EmailLoginFragment).binding.edtEmail.text.toString())
    }

    @Test
    fun leavingTheFormPostsAnEmptyResultThatGoesBackToTheChannels() {
        val activity = screens.start()
        openForm(activity).binding.btnBack.performClick()
        screens.idle()
        assertTrue(screens.top(activity) is LoginChannelsFragment)
        // INVISIBLE rather than GONE, so the support view keeps its space in the layout.
        assertEquals(View.INVISIBLE, screens.login(activity).binding.viewSupport.visibility)

        openForm(activity)
        assertEquals(View.VISIBLE, screens.login(activity).binding.btnCancel.visibility)
        // Activity.onBackPressed is deprecated in the platform API. System back on the form must
        // return to the channel list, without finishing the activity or recording a "cancel".
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        screens.idle()
        assertTrue(screens.top(activity) is LoginChannelsFragment)
        assertFalse(activity.isFinishing)
        assertTrue(screens.results.isEmpty())
    }
}
