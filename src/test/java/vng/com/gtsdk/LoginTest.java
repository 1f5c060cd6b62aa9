/*
 * Exercises GTSDK's login entry points under Robolectric: the login dialog, direct logins by type,
 * auto-login and logout. Both the OAuth domain and the game server URL point at a StubServer
 * started for each test. Every login reports through one shared listener into the user and error
 * fields, and awaitResult polls until either is set while idling the main looper. Browser-based
 * logins are finished by building GgAuthorizationActivity from the started intent and feeding the
 * server's redirect back to it. Tests that log in several times clear user between rounds but
 * never error, so a failure in any round stays visible to the final assertions.
 */
package vng.com.gtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.GgSignInRoutes;
import stubserver.StubServer;
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.login.GgAuthorizationActivity;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.listener.GTSDKListener;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.GTLoginButton;

/**
 * Logins through GTSDK and its login form, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer stub;
    private Activity activity;
    private UserInfo user;
    private Error error;
    /**
     * One listener serves every call in a test and only stores what it got; assertions read the
     * fields after awaitResult.
     */
    private final LoginListener listener = new LoginListener() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void onFail(Error e) {
            error = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
        InternalConfiguration.INSTANCE.setOauthDomain(stub.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A failing INIT throws its Error, so setup stops at once rather than running tests
        // against an SDK that did not initialize.
        GTSDK.INIT(activity, new ArrayList<>(), new GTSDKListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Error e) {
                throw e;
            }
        });
        // Set after INIT, so the game server calls the tests trigger go to the stub.
        GTSDK.shared.gameInfo.serverURL = stub.url();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void guestLoginFromTheFormSavesTheProfilesUser() {
        GTSDK.showFormLogin(activity, listener);
        Dialog form = ShadowDialog.getLatestDialog();
        // The buttons are not checked right after the dialog shows; the test polls until the GU
        // button exists.
        waitFor(() -> button(form, "GU") != null);
        ViewGroup rows = form.findViewById(R.id.layoutLoginButtons);
        // loginChannels maps a layout name to rows of login codes. The default layout must give
        // one child row per inner list, with each code's button inside its own row.
        ArrayList<ArrayList<String>> enabled = GTSDK.shared.gameInfo.loginChannels.get("default");
        assertEquals(enabled.size(), rows.getChildCount());
        for (int row = 0; row < enabled.size(); row++) {
            assertEquals(enabled.get(row).size(), ((ViewGroup) rows.getChildAt(row)).getChildCount());
            for (String code : enabled.get(row)) assertEquals(rows.getChildAt(row), button(form, code).getParent());
        }
        button(form, "GU").performClick();
        awaitResult();

        assertNull(error);
        assertEquals(5, user.type);
        assertEquals(GgSignInRoutes.userIdForToken(user.sessionId), user.userId);
        // The same user must now be what GTSDK reports as current.
        assertEquals(user.userId, GTSDK.currentUserInfo().userId);
        assertFalse(form.isShowing());
    }

    @Test
    public void formHelpOpensTheSupportPageOverItAndTheChosenLanguageReachesTheSignInPage() throws Exception {
        GTSDK.showFormLogin(activity, listener);
        Dialog form = ShadowDialog.getLatestDialog();
        waitFor(() -> button(form, "GGID") != null);
        form.findViewById(R.id.btn_help).performClick();
        // Lets the help click's posted work run before the newest dialog is read as the support
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog support = ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(stub.url() + "/support", shadowOf(page).getLastLoadedUrl());
        support.dismiss();
        // Dismissing the support page must leave the login form still showing.
        assertTrue(form.isShowing());

        form.findViewById(R.id.btn_language).performClick();
        // Picks the second entry of the language list; the authorize URL opened afterwards must
        // carry lang=vi.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        button(form, "GGID").performClick();
        // The click starts GgAuthorizationActivity from the host, and setting that up makes it
        // start the browser intent whose URL is checked.
        Intent browser = shadowOf(Robolectric.buildActivity(GgAuthorizationActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get()).getNextStartedActivity();
        assertEquals("vi", browser.getData().getQueryParameter("lang"));
    }

    @Test
    public void ggidAndAppleLoginsSignInThroughTheAuthorizePage() throws Exception {
        for (int type : new int[]{10, 7}) {
            // user is cleared each round so that awaitResult waits for the new result instead of
            // seeing the last one.
            user = null;
            GTSDK.directLogin(activity, type, listener);
            signInOnAuthorizePage();
            awaitResult();
            assertEquals(type, user.type);
            assertEquals(GgSignInRoutes.userIdForToken(user.sessionId), user.userId);
        }
        assertNull(error);
    }

    @Test
    public void googleLoginReachesAUserAndACancelIsReported() {
        // Logging is on so the check below covers everything logged during this login.
        vng.com.gtsdk.core.helper.Log.IS_LOG_ENABLE = true;
        GTSDK.directLogin(activity, 3, listener);
        // The Google login must go through startActivityForResult with the sign-in action; the
        // test answers it through onActivityResult.
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        GTSDK.onActivityResult(0, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "g-1")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "ann@gmail.example")
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Ann"));
        awaitResult();
        assertNull(error);
        assertEquals(3, user.type);
        assertEquals("g-1", user.socialId);
        assertEquals(GgSignInRoutes.userIdForToken(user.sessionId), user.userId);
        String idToken = GoogleSignIn.getLastSignedInAccount(activity).getIdToken();
        // The signed-in account's ID token must not appear in any log message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(idToken));

        user = null;
        GTSDK.directLogin(activity, 3, listener);
        // A cancelled result with an empty intent must be reported with the cancel code and no
        // user.
        GTSDK.onActivityResult(0, Activity.RESULT_CANCELED, new Intent());
        awaitResult();
        assertNull(user);
        assertTrue(error.getMessage(), error.getMessage().startsWith(ErrorCode.CANCEL_LOGIN_CODE.getErrorCodeWithPrefix("")));
    }

    @Test
    public void facebookLoginReachesAUserAndACancelIsReported() {
        GTSDK.directLogin(activity, 1, listener);
        awaitResult();
        assertNull(error);
        assertEquals(1, user.type);
        assertEquals(GgSignInRoutes.userIdForToken(user.sessionId), user.userId);

        user = null;
        // Makes the next Facebook login end as cancelled.
        LoginManager.getInstance().cancelNextLogin();
        GTSDK.directLogin(activity, 1, listener);
        awaitResult();
        assertNull(user);
        assertTrue(error.getMessage(), error.getMessage().startsWith(ErrorCode.CANCEL_LOGIN_CODE.getErrorCodeWithPrefix("")));
        // After the cancel, no user of this type may remain saved, even though the first round
        // saved one.
        assertNull(UserInfo.loadUserWithType(1));
    }

    @Test
    public void autoLoginReusesAValidTokenRefreshesAnExpiredOneAndFailsOnARefusedRefresh() {
        GTSDK.directLogin(activity, 1, listener);
        awaitResult();
        String session = user.sessionId;

        user = null;
        GTSDK.autoLogin(activity, listener);
        awaitResult();
        assertEquals(session, user.sessionId);

        // Only the access token is made unknown, so auto-login must refresh it with the saved
        // refresh token, giving a new session for the same server user.
        expireSavedToken(null);
        user = null;
        GTSDK.autoLogin(activity, listener);
        awaitResult();
        assertNotEquals(session, user.sessionId);
        assertEquals(GgSignInRoutes.userIdForToken(user.sessionId), user.userId);
        assertNull(error);

        // Now the refresh token is unknown too, so auto-login must report an UNKOWN error whose
        // message starts with "The refresh token".
        expireSavedToken("refused");
        user = null;
        GTSDK.autoLogin(activity, listener);
        awaitResult();
        assertNull(user);
        assertTrue(error.getMessage(), error.getMessage().startsWith(ErrorCode.UNKOWN.getErrorCodeWithPrefix("The refresh token")));
    }

    @Test
    public void directLoginPicksTheChannelsAdapterAndLogoutForgetsTheUser() {
        GTSDK.directLogin(activity, 5, listener);
        awaitResult();
        assertEquals(5, user.type);

        GTSDK.logout();
        // Logout must clear the current user at once, with no callback.
        assertNull(GTSDK.currentUserInfo());

        // There is no awaitResult here, so type 2 must fail before directLogin returns. user still
        // holds the earlier login, so only error is checked.
        GTSDK.directLogin(activity, 2, listener);
        assertTrue(error.getMessage(), error.getMessage().startsWith(ErrorCode.UNKOWN.getErrorCodeWithPrefix("")));
    }

    /** Makes the saved user's access token one the server does not know, and its refresh token too when given. */
    private static void expireSavedToken(String refreshToken) {
        UserInfo saved = GTSDK.currentUserInfo();
        saved.ggAuthInfo.accessToken = "expired";
        if (refreshToken != null) saved.ggAuthInfo.refreshToken = refreshToken;
        // Saved so that the next autoLogin starts from the edited tokens.
        saved.save();
    }

    /** Does the browser's part: opens the authorize page and follows its redirect back to the app. */
    private void signInOnAuthorizePage() throws Exception {
        Intent authorization = shadowOf(activity).getNextStartedActivity();
        ActivityController<GgAuthorizationActivity> controller = Robolectric.buildActivity(GgAuthorizationActivity.class, authorization).setup();
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        HttpURLConnection connection = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        // Reading the header sends the request, and with redirects off it returns the redirect
        // back to the app.
        String redirect = connection.getHeaderField("Location");
        connection.disconnect();
        // The activity is paused, not stopped, before the redirect arrives as a new intent and it
        // resumes.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).resume();
    }

    private static GTLoginButton button(Dialog form, String code) {
        ViewGroup rows = form.findViewById(R.id.layoutLoginButtons);
        for (int row = 0; row < rows.getChildCount(); row++) {
            ViewGroup buttons = (ViewGroup) rows.getChildAt(row);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                // Every child of a row is cast to GTLoginButton, so rows must hold nothing else.
                // The method returns null when no button has the code, which waitFor relies on.
                GTLoginButton button = (GTLoginButton) buttons.getChildAt(i);
                if (button.loginInfo.type.equals(code)) return button;
            }
        }
        return null;
    }

    private void awaitResult() {
        // Either field ends the wait, so a test that expects success must also check error.
        waitFor(() -> user != null || error != null);
    }

    private static void waitFor(BooleanSupplier condition) {
        // A ten-second wall-clock deadline. Each pass idles the main looper so posted callbacks
        // run, then sleeps so background work can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("Timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
    }
}
