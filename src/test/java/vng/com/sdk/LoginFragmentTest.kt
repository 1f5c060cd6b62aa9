/*
 * Robolectric tests of the login screen, each driven by boot info from a StubServer. They cover
 * how channels are laid out in rows, the other-methods and support buttons, a server failure with
 * retry, a notice followed by a country ban, the saved guest screen, a policy dialog, boot info
 * vanishing mid-login, and a failed channel login. Each test sets SdkRoutes values before
 * screens.start(), so the first boot request already sees them. It then steps the main looper
 * through SdkScreens and checks the fragment on top, the dialog texts and the results the listener
 * recorded.
 */
package vng.com.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.SdkRoutes
import stubserver.StubServer
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginChannelsFragment
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val screens = SdkScreens()

    @After
    fun stop() = screens.close()

    /**
     * Reads the rows the list fragment received as its "login_type_list" argument.
     * Bundle.getSerializable(String) is deprecated, and its result is cast unchecked to rows of
     * ItemData.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun rows(activity: MainActivity) = (screens.top(activity) as LoginChannelsFragment).requireArguments()
        .getSerializable("login_type_list") as List<List<ItemData>>

    /**
     * Turns each item into "TYPE:buttonMode"; for example, email with mode 1 gives "EMAIL:1". A
     * whole layout then compares as one nested list.
     */
    private fun shown(rows: List<List<ItemData>>) = rows.map { row -> row.map { "${it.type}:${it.buttonMode}" } }

    /**
     * The qualifier gives a 411 by 891 dp screen, the phone size the height check below is about.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun channelRowsFollowBootInfoGroupsAndOtherChannelsSitBehindTheirButton() {
        // Clearing first leaves only these four channels, given as type, group value and name, in
        // an order different from the expected rows. The assertions show the layout that results:
        // the two "1"s share the first row, the "3" guest comes last, and the "2" ZingID appears
        // only behind the other-methods button.
        SdkRoutes.channels.clear()
        listOf("GUEST" to "3", "EMAIL" to "1", "ZINGID" to "2", "APPLE" to "1").forEach { SdkRoutes.channels.add(arrayOf(it.first, it.second, it.first)) }
        SdkRoutes.supportItems.add("FAQ")
        val activity = screens.start()
        // The first call waits for the guest button to exist, and idle() then lets pending layout
        // work on the main looper run before the height is read.
        screens.channel(activity, LoginType.GUEST)
        screens.idle()
        // On a phone the screen's margins would leave the buttons no height, so the content takes it all.
        assertTrue(screens.channel(activity, LoginType.GUEST).height > 0)
        // LONG 0, SHORT 1, SHORT_WITHOUT_TEXT 2, DIM 3: a pair is short (Apple without text), a last lone guest is dim.
        assertEquals(listOf(listOf("EMAIL:1", "APPLE:2"), listOf("GUEST:3")), shown(rows(activity)))
        val binding = screens.login(activity).binding
        assertEquals(View.VISIBLE, binding.otherLoginMethod.visibility)
        assertEquals(View.VISIBLE, binding.viewSupport.visibility)

        binding.otherLoginMethod.performClick()
        screens.idle()
        // Behind the other-methods button, the lone ZingID gets mode 0, a long button. The back
        // button returns to the two main rows.
        assertEquals(listOf(listOf("ZINGID:0")), shown(rows(activity)))
        assertEquals(View.VISIBLE, binding.backLoginMethod.visibility)
        binding.backLoginMethod.performClick()
        screens.idle()
        assertEquals(2, rows(activity).size)

        // The support button opens a fragment whose first child shows the "FAQ" item added above.
        binding.viewSupport.performClick()
        screens.idle()
        assertEquals("FAQ", ((screens.top(activity)!!.view as ViewGroup).getChildAt(0) as TextView).text)
    }

    @Test
    fun serverFailureShowsTheNoticeInTheSdkDialogAndRetryStartsAgain() {
        // With maintenance set, the boot request fails with this message. The dialog titles it
        // "Notice" and offers only one Retry button, plus the version line.
        SdkRoutes.maintenance = "Down for maintenance"
        val activity = screens.start()
        screens.waitUntil { screens.dialog(activity) != null }
        val dialog = screens.dialog(activity)!!.binding
        assertEquals("Notice", dialog.titleView.text)
        assertEquals("Down for maintenance", dialog.contentView.text)
        assertEquals("Retry", (dialog.lltButtons.getChildAt(0) as TextView).text)
        assertEquals(1, dialog.lltButtons.childCount)
        assertEquals("Version: 1.0", dialog.tvVersion.text)

        // Maintenance is cleared before Retry, so the repeated boot request succeeds and the guest
        // button appears. If it did not, channel() would fail with "timed out" after about ten
        // seconds.
        SdkRoutes.maintenance = null
        screens.tapDialog(activity)
        screens.channel(activity, LoginType.GUEST)
    }

    @Test
    fun archivedBootInfoShowsItsNoticeThenTheBanAndNoChannels() {
        // With both a notice and a ban for VN set, the notice dialog comes first, and the ban
        // message appears only after the notice is dismissed.
        SdkRoutes.notice = "Season 2 starts soon"
        SdkRoutes.bannedCountries["VN"] = "Not available in your country"
        val activity = screens.start()
        screens.waitUntil { screens.dialog(activity) != null }
        assertEquals("Season 2 starts soon", screens.dialog(activity)!!.binding.contentView.text)
        screens.tapDialog(activity)
        screens.waitUntil { screens.dialog(activity) != null }
        assertEquals("Not available in your country", screens.dialog(activity)!!.binding.contentView.text)
        // Under the ban no channel list is ever put on top. Dismissing the ban finishes the
        // activity without recording a result.
        assertEquals(null, screens.top(activity))
        screens.tapDialog(activity)
        assertTrue(activity.isFinishing)
        assertEquals(emptyList<String>(), screens.results)
    }

    @Test
    fun savedLoginWithQuickLoginSkipsTheChannelListAndKeepsTheGuest() {
        val first = screens.start()
        screens.channel(first, LoginType.GUEST).performClick()
        screens.waitUntil { first.isFinishing }
        // userId holds the whole recorded line, "success <id>", so the final check needs the
        // second login to report the same guest.
        val userId = screens.results.single()

        val again = screens.start()
        // On the second start, the saved guest leads straight to ProtectGuestFragment. No
        // LoginChannelsFragment is ever added among the login fragment's children.
        screens.waitUntil { screens.top(again) is ProtectGuestFragment }
        assertFalse(screens.login(again).childFragmentManager.fragments.any { it is LoginChannelsFragment })
        val binding = screens.login(again).binding
        assertEquals(View.VISIBLE, binding.btnContinue.visibility)
        binding.btnContinue.performClick()
        screens.waitUntil { again.isFinishing }
        assertEquals(listOf(userId, userId), screens.results)
    }

    @Test
    fun policyNotYetAcceptedIsShownBeforeTheLoginFinishes() {
        // A policy not yet accepted is shown in a dialog with two buttons, with the login root
        // hidden and the result held back. Tapping the first button finishes the login with
        // success.
        SdkRoutes.policy = arrayOf("Terms", "Please accept our terms")
        val activity = screens.start()
        screens.channel(activity, LoginType.GUEST).performClick()
        screens.waitUntil { screens.dialog(activity) != null }
        val dialog = screens.dialog(activity)!!.binding
        assertEquals("Terms", dialog.titleView.text)
        assertEquals("Please accept our terms", dialog.contentView.text)
        assertEquals(2, dialog.lltButtons.childCount)
        assertEquals(View.GONE, screens.login(activity).binding.lltRoot.visibility)
        assertTrue(screens.results.isEmpty())
        screens.tapDialog(activity)
        assertTrue(activity.isFinishing)
        assertTrue(screens.results.single().startsWith("success"))
    }

    @Test
    fun loginFinishesWhenTheBootInfoIsGoneByItsEnd() {
        val activity = screens.start()
        val guest = screens.channel(activity, LoginType.GUEST)
        // The boot-info route is replaced after the list has loaded, so a later boot request gets
        // only a return code and an empty message. The guest login must still finish with success.
        screens.stub.route("GET /api/boot-info") { StubServer.Response.json(200, """{"returnCode":1,"returnMessage":""}""") }
        guest.performClick()
        screens.waitUntil { activity.isFinishing }
        assertTrue(screens.results.single().startsWith("success"))
    }

    @Test
    fun failedLoginShowsItsErrorAndComesBackToTheChannelList() {
        // The added Apple channel fails to log in in this environment, with the message asserted
        // below.
        SdkRoutes.channels.add(arrayOf("APPLE", "1", "Apple"))
        val activity = screens.start()
        val apple = screens.channel(activity, LoginType.APPLE)
        // list keeps the first list fragment, so the wait below can require a new
        // LoginChannelsFragment on top after the error, not the old one.
        val list = screens.top(activity)
        apple.performClick()
        screens.waitUntil { screens.dialog(activity) != null }
        assertEquals("Sign in with Apple is not available on this device", screens.dialog(activity)!!.binding.contentView.text)
        screens.tapDialog(activity)
        screens.waitUntil { screens.top(activity) is LoginChannelsFragment && screens.top(activity) !== list }
        assertFalse(activity.isFinishing)
        assertTrue(screens.results.isEmpty())
    }
}
