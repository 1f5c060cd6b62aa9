/*
 * Drives the sign-in SDK end to end under Robolectric against a local StubServer. Each test starts
 * a fresh server, points the OAuth domain at it and initializes the SDK with app metadata. Browser
 * sign-in is played by building GgAuthorizationActivity from the intent that login starts,
 * fetching the authorize URL without following its redirect, and handing the Location back as a
 * new intent. Listener callbacks land in a Result, which the tests poll while idling the main
 * looper so that work posted there can run. Errors come back as "error:code" strings, so one
 * Result can be compared with either an object or an error.
 */
package vn.com.quadeno.gg.ggsigninsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.GgSignInRoutes;
import stubserver.StubServer;
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics;
import vn.com.quadeno.gg.ggsigninsdk.api.model.AccessTokenValidationResult;
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult;
import vn.com.quadeno.gg.ggsigninsdk.api.model.Profile;
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener;
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.login.GgAuthorizationActivity;
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginAdapterActivity;
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookAuthProvider;
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookCredential;

@RunWith(RobolectricTestRunner.class)
public class GgSignInSDKTest {
    /**
     * The browser test expects these two scopes joined by a single space in the authorize URL's
     * scope parameter.
     */
    private static final String[] SCOPES = {"profile.userid", "profile.displayname"};

    private StubServer stub;
    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown. The next line makes its URL the OAuth
        // domain, which also undoes the unreachable domain set near the end of
        // validateRefreshAndProfile.
        stub = StubServer.start();
        InternalConfiguration.INSTANCE.setOauthDomain(stub.url());
        app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("vn.com.quadeno.gg.ggsigninsdk.appId", "app-1");
        metaData.putString("vn.com.quadeno.gg.ggsigninsdk.clientToken", "client-token-1");
        // The appId and clientToken metadata are in the package info before initialize runs. The
        // analytics test later expects the same app-1 as app_id on every sent event.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        GgSignInSDK.INSTANCE.initialize(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void ggSignInFromTheBrowserUrl() throws Exception {
        Result result = new Result();
        // The activity comes back already set up, so the browser intent it started is next in its
        // shadow's queue.
        ActivityController<GgAuthorizationActivity> auth = startGgSignIn(result);
        Uri url = shadowOf(auth.get()).getNextStartedActivity().getData();
        assertTrue(url.toString().startsWith(stub.url() + "/oauth/v1/authorize?"));
        assertEquals("profile.userid profile.displayname", url.getQueryParameter("scope"));

        // Appends a login_hint before following the URL; the profile assertions below expect the
        // display name to match that hint.
        returnFromBrowser(auth, follow(url + "&login_hint=Alice"));
        AuthenticationResult signedIn = result.await();
        assertEquals("gg", signedIn.getSignInMethod());
        assertTrue(auth.get().isFinishing());

        Profile profile = profile(signedIn);
        assertEquals("Alice", profile.getDisplayName());
        assertEquals("alice@gg.example", profile.getEmail());
        // The user ID must equal what the server routes derive for the issued access token, which
        // ties the profile to that token.
        assertEquals(GgSignInRoutes.userIdForToken(signedIn.getAccessToken()), profile.getUserId());
    }

    @Test
    public void wrongStateBadCodeAndClosedBrowserAreRefused() throws Exception {
        Result forged = new Result();
        ActivityController<GgAuthorizationActivity> auth = startGgSignIn(forged);
        String redirect = follow(shadowOf(auth.get()).getNextStartedActivity().getDataString());
        // Rewrites only the state value, so "...code=c1&state=s1" becomes
        // "...code=c1&state=forged" while the code stays genuine.
        returnFromBrowser(auth, redirect.replaceAll("state=[^&]*", "state=forged"));
        assertEquals("error:invalid_state", forged.await());

        Result badCode = new Result();
        auth = startGgSignIn(badCode);
        redirect = follow(shadowOf(auth.get()).getNextStartedActivity().getDataString());
        // Here the state stays valid and only the code is replaced, so the refusal must come from
        // the token exchange as invalid_grant.
        returnFromBrowser(auth, redirect.replaceAll("code=[^&]*", "code=forged"));
        assertEquals("error:invalid_grant", badCode.await());

        Result closed = new Result();
        // A null redirect resumes the activity without a new intent, as when the browser is
        // closed; that must be reported as cancelled.
        returnFromBrowser(startGgSignIn(closed), null);
        assertEquals("error:cancelled", closed.await());
    }

    @Test
    public void guestSignInKeepsTheDevicesUser() throws Exception {
        AuthenticationResult first = guestSignIn();
        AuthenticationResult second = guestSignIn();
        assertNotEquals(first.getAccessToken(), second.getAccessToken());
        assertEquals("guest", first.getSignInMethod());
        // Each guest sign-in gets a new token, but the profile must name the same user both times.
        assertEquals(profile(first).getUserId(), profile(second).getUserId());
    }

    @Test
    public void facebookSignInWithAndWithoutCredential() throws Exception {
        FacebookAuthProvider provider = new FacebookAuthProvider();
        // With a credential already set, the sign-in needs no activity, and the social access
        // token is the one given.
        provider.setCredential(new FacebookCredential("fb-token-1"));
        AuthenticationResult given = providerSignIn(provider);
        assertEquals("facebook", given.getSignInMethod());
        assertEquals("fb-token-1", given.getSocialAccessToken());
        // A second sign-in with the same credential must map to the same social ID.
        assertEquals(given.getSocialId(), providerSignIn(provider).getSocialId());

        Result result = new Result();
        ProviderAuthConfiguration configuration = new ProviderAuthConfiguration();
        // This provider has no credential, so login starts SocialLoginAdapterActivity; the next
        // line builds it from the host's next started intent.
        configuration.setAuthProvider(new FacebookAuthProvider());
        GgSignInSDK.INSTANCE.login(host, SCOPES, configuration, result);
        Robolectric.buildActivity(SocialLoginAdapterActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        AuthenticationResult viaFacebookLogin = result.await();
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), viaFacebookLogin.getSocialAccessToken());
    }

    @Test
    public void validateRefreshAndProfile() throws Exception {
        AuthenticationResult first = guestSignIn();
        // The explicit type witness is needed because T cannot be inferred when a method is called
        // on validate's result.
        assertTrue(this.<AccessTokenValidationResult>validate(first.getAccessToken()).getActive());
        String userId = profile(first).getUserId();

        Result refreshed = new Result();
        GgSDKOpenApi.INSTANCE.refreshToken(first.getRefreshToken(), refreshed);
        AuthenticationResult second = refreshed.await();
        // Refreshing must retire the old access token while the new one still belongs to the same
        // user.
        assertFalse(this.<AccessTokenValidationResult>validate(first.getAccessToken()).getActive());
        assertEquals(userId, profile(second).getUserId());

        Result replayed = new Result();
        // Redeeming the same refresh token a second time is refused with invalid_grant.
        GgSDKOpenApi.INSTANCE.refreshToken(first.getRefreshToken(), replayed);
        assertEquals("error:invalid_grant", replayed.await());
        Result oldProfile = new Result();
        GgSignInSDK.INSTANCE.getProfile(first.getTokenType(), first.getAccessToken(), oldProfile);
        assertEquals("error:invalid_token", oldProfile.await());

        // No server is expected on port 1 of the loopback address, so validation fails with
        // network_error. setUp restores the domain for the next test.
        InternalConfiguration.INSTANCE.setOauthDomain("http://127.0.0.1:1");
        assertEquals("error:network_error", validate(second.getAccessToken()));
    }

    @Test
    public void qosEventsAreBatchedAndSent() throws Exception {
        GgAnalytics.INSTANCE.initialize(app);
        int before = GgSignInRoutes.qosEvents().size();
        HashMap<String, String> user = new HashMap<>();
        user.put("userId", "42");
        GgAnalytics.INSTANCE.startNewSession(user);
        GgAnalytics.INSTANCE.logEvent("level_up", new HashMap<>());
        // Runs whatever is due now, then the sleep gives any background sender time. The count
        // must still be unchanged because the batch waits out its pending time.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertEquals("held until the pending time is over", before, GgSignInRoutes.qosEvents().size());

        // Moves the main looper's clock on by five seconds, which must release the held batch in
        // logging order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> GgSignInRoutes.qosEvents().size() == before + 2);
        List<JsonObject> events = GgSignInRoutes.qosEvents().subList(before, before + 2);
        assertEquals("start_session", events.get(0).get("event_id").getAsString());
        // The user map from startNewSession is sent as a JSON string in metadata, not as a nested
        // object.
        assertEquals("{\"userId\":\"42\"}", events.get(0).get("metadata").getAsString());
        assertEquals("level_up", events.get(1).get("event_id").getAsString());
        assertEquals(events.get(0).get("session_id"), events.get(1).get("session_id"));
        assertEquals("app-1", events.get(1).get("app_id").getAsString());

        // The clock is not advanced here, yet the count must reach before + 12 within await's
        // deadline. So this many events must go out without the five-second wait.
        for (int i = 0; i < 10; i++) GgAnalytics.INSTANCE.logEvent("tick", new HashMap<>());
        await(() -> GgSignInRoutes.qosEvents().size() == before + 12);
    }

    private ActivityController<GgAuthorizationActivity> startGgSignIn(Result result) {
        GgSignInSDK.INSTANCE.login(host, SCOPES, new GGAuthConfiguration(), result);
        return Robolectric.buildActivity(GgAuthorizationActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** The browser hands the redirect back to the activity (or is closed without one, when redirect is null). */
    private static void returnFromBrowser(ActivityController<GgAuthorizationActivity> auth, String redirect) {
        // Pausing and stopping plays the browser taking the foreground. The redirect, if there is
        // one, arrives through onNewIntent before the restart.
        auth.pause().stop();
        if (redirect != null) auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
        auth.restart().start().resume();
    }

    /** Plays the browser: loads the authorize URL and returns where it redirects. */
    private static String follow(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Without this, the connection would follow the 302 itself and the Location header with
        // the redirect back to the app would be lost.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private AuthenticationResult guestSignIn() throws Exception {
        Result result = new Result();
        GgSignInSDK.INSTANCE.login(host, SCOPES, new GuestAuthConfiguration(), result);
        return result.await();
    }

    private AuthenticationResult providerSignIn(FacebookAuthProvider provider) throws Exception {
        Result result = new Result();
        ProviderAuthConfiguration configuration = new ProviderAuthConfiguration();
        configuration.setAuthProvider(provider);
        GgSignInSDK.INSTANCE.login(host, SCOPES, configuration, result);
        return result.await();
    }

    private static Profile profile(AuthenticationResult signedIn) throws Exception {
        Result result = new Result();
        GgSignInSDK.INSTANCE.getProfile(signedIn.getTokenType(), signedIn.getAccessToken(), result);
        return result.await();
    }

    /**
     * The caller picks T. It is an AccessTokenValidationResult on success or an "error:code"
     * String on failure, and a mismatch shows up as a ClassCastException where the value is used.
     */
    private <T> T validate(String accessToken) throws Exception {
        Result result = new Result();
        GgSDKOpenApi.INSTANCE.validateAccessToken(accessToken, result);
        return result.await();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // The five-second deadline is on wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling runs callbacks posted to the main looper, and the sleep lets network threads
            // make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps what a listener got (an error as "error:code"); listeners must be called on the main thread. */
    private static final class Result implements OAuthCompleteListener, CheckAccessTokenListener, GetProfileListener {
        /**
         * An atomic reference because a listener may be called from another thread while await
         * polls; null means nothing has arrived yet.
         */
        private final AtomicReference<Object> value = new AtomicReference<>();

        private void set(Object got) {
            // A call off the main thread stores a marker string instead of the value, so the
            // caller's cast or assertion fails.
            value.set(Looper.myLooper() == Looper.getMainLooper() ? got : "called off the main thread");
        }

        @Override public void onSuccess(AuthenticationResult result) { set(result); }

        @Override public void onSuccess(AccessTokenValidationResult result) { set(result); }

        @Override public void onSuccess(Profile profile) { set(profile); }

        /**
         * Only the code is kept: onError("invalid_grant", msg) stores "error:invalid_grant" and
         * drops the message.
         */
        @Override public void onError(String errorCode, String errorMessage) { set("error:" + errorCode); }

        @SuppressWarnings("unchecked")
        <T> T await() throws Exception {
            // A later callback would overwrite the value, so each Result serves a single request.
            GgSignInSDKTest.await(() -> value.get() != null);
            return (T) value.get();
        }
    }
}
