/*
 * Runs payment, analytics and social calls as a Unity game would, reading replies by identifier
 * rather than by order. reply() waits until some reply carries the identifier and returns the
 * first such reply, so identifiers must be unique within a test. ok() and error() then check the
 * Unity method and unpack the nested JSON payload. setUp consumes the setup reply, points the
 * OAuth domain and server URL at the StubServer, and clears any Facebook token, so the social
 * calls start anonymous.
 */
package com.quadeno.passsdk_unity_wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.GgSignInRoutes;
import stubserver.StubServer;
import vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics;
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.ironsource.IronSourceState;

/**
 * The payment, analytics and social jobs of the Unity bridge, through PassSDKWrapper, against the
 * stand-in server; each reply is read as the Unity game gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentAnalyticsSocialTest {
    private StubServer stub;
    private Activity activity;
    private final List<JsonObject> replies = new ArrayList<>();
    private final PassSDKWrapper sdk = new PassSDKWrapper();

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
        InternalConfiguration.INSTANCE.setOauthDomain(stub.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messageHandler = (gameObject, method, message) -> {
            JsonObject reply = JsonParser.parseString(message).getAsJsonObject();
            reply.addProperty("method", method);
            replies.add(reply);
        };
        sdk.setupSdk("[]", "setup");
        reply("setup");
        GTSDK.shared.gameInfo.serverURL = stub.url();
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() {
        UnityPlayer.messageHandler = null;
        stub.stop();
    }

    @Test
    public void productListHasTheStoresProductsForTheIds() throws Exception {
        // An id the store does not know is left out of the list rather than answered with an
        // error.
        sdk.getProductList("[\"gem_100\",\"Not An Id\"]", "list");
        JsonArray products = ok("list").getAsJsonArray();
        assertEquals(1, products.size());
        JsonObject gem = products.get(0).getAsJsonObject();
        assertEquals("gem_100", gem.get("productId").getAsString());
        assertEquals("Gem 100", gem.get("title").getAsString());
        // The price text is derived from micros with two decimals. For example, 1990000 micros
        // divided by one million gives $1.99.
        assertEquals(String.format("$%.2f", gem.get("priceAmountMicros").getAsLong() / 1e6), gem.get("price").getAsString());
    }

    @Test
    public void onlyAPaidPurchaseBecomesARewardUntilItIsConfirmed() throws Exception {
        // Without a logged-in user, a purchase is refused.
        sdk.purchase("{\"productId\":\"gem_100\"}", "nobody");
        assertTrue(error("nobody").contains("Please log in"));

        sdk.directLogin(5, "login");
        reply("login");
        sdk.purchase("{\"productId\":\"gem_100\",\"roleId\":\"r1\"}", "unpaid");
        // Without payNextPurchase the purchase stays unpaid, and an unpaid purchase creates no
        // reward, as the empty list below shows.
        assertTrue(error("unpaid").contains("not paid"));
        sdk.checkReward("none");
        assertEquals(0, ok("none").getAsJsonObject().getAsJsonArray("rewards").size());

        BillingClient.payNextPurchase();
        sdk.purchase("{\"productId\":\"gem_100\",\"roleId\":\"r1\"}", "paid");
        // Once paid, the purchase answers a reward carrying the product and the roleId the game
        // sent, under info.
        JsonObject reward = ok("paid").getAsJsonObject();
        assertEquals("gem_100", reward.get("productId").getAsString());
        assertEquals("r1", reward.getAsJsonObject("info").get("roleId").getAsString());
        String rewardId = reward.get("rewardId").getAsString();

        // A reward stays in checkReward's list until verifyReward confirms it. After that it is
        // gone, and a second confirmation is refused.
        sdk.checkReward("check");
        JsonArray rewards = ok("check").getAsJsonObject().getAsJsonArray("rewards");
        assertEquals(1, rewards.size());
        assertEquals(rewardId, rewards.get(0).getAsJsonObject().get("rewardId").getAsString());

        sdk.verifyReward("{\"rewardId\":\"" + rewardId + "\"}", "confirm");
        assertTrue(ok("confirm").getAsJsonObject().get("delivered").getAsBoolean());
        sdk.verifyReward("{\"rewardId\":\"" + rewardId + "\"}", "again");
        assertTrue(error("again").contains("confirmed before"));
        sdk.checkReward("after");
        assertEquals(0, ok("after").getAsJsonObject().getAsJsonArray("rewards").size());
    }

    @Test
    public void malformedJsonIsAnsweredWithAnError() throws Exception {
        // Truncated JSON, an object where a list of ids is expected, and plain text all answer
        // errors starting "Malformed JSON" instead of throwing.
        sdk.purchase("{\"productId\":", "p");
        sdk.getProductList("{\"productId\":\"gem_100\"}", "l");
        sdk.verifyReward("not json", "v");
        for (String identifier : new String[]{"p", "l", "v"}) assertTrue(error(identifier).startsWith("Malformed JSON"));
    }

    @Test
    public void eachAnalyticsEventReachesItsClient() throws Exception {
        // Cleared so that assertLogged searches only this test's log lines.
        ShadowLog.clear();
        sdk.firebaseCustomEvent("level_up", "{\"level\":\"5\"}");
        sdk.facebookCustomEvent("level_up", "{\"level\":\"6\"}");
        sdk.appsFlyerCustomEvent("level_up", "{\"level\":\"7\"}");
        // Broken JSON for AppsFlyer logs nothing, which the count of one below checks.
        sdk.appsFlyerCustomEvent("level_up", "{broken");
        assertLogged("FirebaseAnalytics", "level_up", "level=5");
        assertLogged("AppEventsLogger", "level_up", "level=6");
        assertLogged("AppsFlyerLib", "level_up", "level=7");
        assertEquals(1, ShadowLog.getLogsForTag("AppsFlyerLib").size());

        // The login after initialising opens the session whose start_session event is looked up
        // below.
        GgAnalytics.INSTANCE.initialize(activity);
        sdk.directLogin(5, "login");
        String userId = ok("login").getAsJsonObject().get("userId").getAsString();
        sdk.dataPlatformCustomEvent("{\"eventName\":\"boss_killed\",\"boss\":\"dragon\"}");
        // Advances the main looper five seconds so that delayed work in the analytics client runs.
        // qosEvent then waits for the stub to record the event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        JsonObject event = qosEvent(e -> e.get("event_id").getAsString().equals("boss_killed"));
        // eventName becomes the event_id and is removed from metadata, which holds the remaining
        // fields as JSON text.
        assertEquals("{\"boss\":\"dragon\"}", event.get("metadata").getAsString());
        // The login started the session that the game's event carries.
        JsonObject start = qosEvent(e -> e.get("event_id").getAsString().equals("start_session") && e.get("session_id").equals(event.get("session_id")));
        assertEquals(userId, JsonParser.parseString(start.get("metadata").getAsString()).getAsJsonObject().get("user_id").getAsString());
    }

    private static JsonObject qosEvent(Predicate<JsonObject> match) throws InterruptedException {
        // Waits until the stub has recorded a matching event, then returns the first match. The
        // list is read again because it can grow while waiting.
        IronSourceState.idleUntil(() -> GgSignInRoutes.qosEvents().stream().anyMatch(match));
        return GgSignInRoutes.qosEvents().stream().filter(match).findFirst().get();
    }

    @Test
    public void facebookCallsAnswerTheDeviceUsersData() throws Exception {
        sdk.facebookGetProfile("anonymous");
        // With no access token, the profile call answers an invalid-token error.
        assertTrue(error("anonymous").contains("Invalid OAuth access token"));

        AccessToken.setCurrentAccessToken(new AccessToken("fb.player"));
        sdk.facebookGetProfile("me");
        JsonObject me = ok("me").getAsJsonObject();
        // The stub names each profile after its id, so the name and id must agree.
        assertEquals("Facebook User " + me.get("id").getAsString(), me.get("name").getAsString());

        sdk.facebookGetFriends(0, 4, "first");
        JsonArray first = ok("first").getAsJsonArray();
        // The first argument is the start index and the second the count: (2, 2) returns items 2
        // and 3 of the (0, 4) list, as the checks show.
        sdk.facebookGetFriends(2, 2, "page");
        JsonArray page = ok("page").getAsJsonArray();
        assertEquals(4, first.size());
        assertEquals(first.get(2), page.get(0));
        assertEquals(first.get(3), page.get(1));

        sdk.facebookInviteFriends("Join me", 3, "invite");
        JsonArray recipients = ok("invite").getAsJsonObject().getAsJsonArray("recipients");
        assertEquals(3, recipients.size());
        // Invites go to the first friends in list order, so recipient 1 is friend 1.
        assertEquals(first.get(1).getAsJsonObject().get("id"), recipients.get(1));

        // Shares are fired without waiting; their replies are read afterwards by identifier, in
        // any order.
        sdk.facebookSharePhoto("photo", "file:///sdcard/shot.png", "My castle");
        sdk.facebookShareLink("https://game.example/a", "A", "https://game.example/a.png", "About A", "linkA");
        sdk.facebookShareLink("https://game.example/b", "B", "https://game.example/b.png", "About B", "linkB");
        sdk.facebookShareFeed("https://game.example/a", "A", "https://game.example/a.png", "About A", "feed");
        // A link without a scheme is refused with a message that mentions http.
        sdk.facebookShareLink("game.example", "A", "", "", "bad");
        String photo = ok("photo").getAsJsonObject().get("postId").getAsString();
        String linkA = ok("linkA").getAsJsonObject().get("postId").getAsString();
        // Every share answers a distinct post id; each one is compared against linkA's.
        assertNotEquals(linkA, ok("linkB").getAsJsonObject().get("postId").getAsString());
        assertNotEquals(linkA, ok("feed").getAsJsonObject().get("postId").getAsString());
        assertNotEquals(linkA, photo);
        assertTrue(error("bad").contains("http"));
    }

    @Test
    public void instagramSharesStartTheirIntentsOrAnswerAnError() throws Exception {
        // Robolectric now fails a startActivity that no registered activity can take, which is how
        // the not-installed case is reached.
        shadowOf(activity.getApplication()).checkActivities(true);
        sdk.instagramShareToStory("content://game/shot.png", "none");
        assertTrue(error("none").contains("Instagram is not installed"));

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.share.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(instagram);
        for (String action : new String[]{"com.instagram.share.ADD_TO_STORY", Intent.ACTION_SEND}) {
            IntentFilter filter = new IntentFilter(action, "image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // An implicit intent resolves only to an activity whose filter has its action, an
            // image type and the DEFAULT category, so each share action needs its own filter.
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(instagram, filter);
        }

        sdk.instagramShareToStory("content://game/shot.png", "story");
        ok("story");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.share.ADD_TO_STORY", started.getAction());
        // The story share puts the image in the intent's data; the feed share below sends it as
        // EXTRA_STREAM instead.
        assertEquals(Uri.parse("content://game/shot.png"), started.getData());

        sdk.instagramShareToFeed("content://game/shot.png", "feed");
        ok("feed");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals(Uri.parse("content://game/shot.png"), started.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assertLogged(String tag, String... parts) {
        assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> {
            // A single log line must contain every part; parts spread over different lines do not
            // count.
            for (String part : parts) if (!log.msg.contains(part)) return false;
            return true;
        }));
    }

    /** The reply's payload after an OK message. */
    private JsonElement ok(String identifier) throws InterruptedException {
        JsonObject reply = reply(identifier);
        // The whole reply is the failure message, so an unexpected error shows its text.
        assertEquals(reply.toString(), CallbackPayload.METHOD_OK, reply.get("method").getAsString());
        return JsonParser.parseString(reply.get("json").getAsString());
    }

    /** The error message of an error reply. */
    private String error(String identifier) throws InterruptedException {
        JsonObject reply = reply(identifier);
        assertEquals(reply.toString(), CallbackPayload.METHOD_ERROR, reply.get("method").getAsString());
        return JsonParser.parseString(reply.get("json").getAsString()).getAsJsonObject().get("message").getAsString();
    }

    private JsonObject reply(String identifier) throws InterruptedException {
        // Replies stay in the list, so the same identifier always returns its first reply.
        IronSourceState.idleUntil(() -> replies.stream().anyMatch(r -> r.get("identifier").getAsString().equals(identifier)));
        return replies.stream().filter(r -> r.get("identifier").getAsString().equals(identifier)).findFirst().get();
    }
}
