/*
 * Runs the login calls as a Unity game would and reads their replies strictly in arrival order.
 * read is a cursor into replies, and reply() fails if the next reply has another identifier or
 * method. setUp points both the OAuth domain and the SDK's server URL at the StubServer and
 * consumes the setup reply, so each test starts with the cursor past it. button() finds a login
 * button by its type code anywhere in a view tree.
 */
package com.quadeno.passsdk_unity_wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.GgSignInRoutes;
import stubserver.StubServer;
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.view.GTLoginButton;
import vng.com.gtsdk.ironsource.IronSourceState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PassSDKWrapperLoginTest {

    private final List<JsonObject> replies = new ArrayList<>();
    private final PassSDKWrapper wrapper = new PassSDKWrapper();
    private StubServer stub;
    /**
     * Index of the next unread reply. Replies are never removed, so this cursor alone marks what
     * was consumed.
     */
    private int read;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
        InternalConfiguration.INSTANCE.setOauthDomain(stub.url());
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messageHandler = (gameObject, method, message) -> {
            JsonObject reply = JsonParser.parseString(message).getAsJsonObject();
            reply.addProperty("method", method);
            replies.add(reply);
        };
        wrapper.setupSdk("[\"android.permission.POST_NOTIFICATIONS\"]", "setup");
        assertEquals("{}", reply("setup", "OnMessageOk").get("json").getAsString());
        GTSDK.shared.gameInfo.serverURL = stub.url();
    }

    @After
    public void tearDown() {
        UnityPlayer.messageHandler = null;
        stub.stop();
    }

    /** The next reply, which must come under the identifier through the method. */
    private JsonObject reply(String identifier, String method) throws InterruptedException {
        IronSourceState.idleUntil(() -> replies.size() > read);
        JsonObject reply = replies.get(read++);
        assertEquals(identifier, reply.get("identifier").getAsString());
        // The whole reply is the failure message, so a wrong method shows what came instead.
        assertEquals(reply.toString(), method, reply.get("method").getAsString());
        return reply;
    }

    private JsonObject user(String identifier) throws InterruptedException {
        return JsonParser.parseString(reply(identifier, "OnMessageOk").get("json").getAsString()).getAsJsonObject();
    }

    private static GTLoginButton button(View view, String code) {
        // A button with another code returns null, which lets the depth-first search go on to its
        // siblings; the first match wins.
        if (view instanceof GTLoginButton) return ((GTLoginButton) view).loginInfo.type.equals(code) ? (GTLoginButton) view : null;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            GTLoginButton button = button(((ViewGroup) view).getChildAt(i), code);
            if (button != null) return button;
        }
        return null;
    }

    @Test
    public void eachLoginCallAnswersUnderItsIdentifier() throws Exception {
        wrapper.showFormLogin("form");
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The form's buttons may not exist yet when the dialog shows, so the search is retried
        // until the guest button appears.
        IronSourceState.idleUntil(() -> button(form, "GU") != null);
        button(form, "GU").performClick();
        JsonObject guest = user("form");
        String userId = guest.get("userId").getAsString();
        assertEquals(5, guest.get("type").getAsInt());
        // The stub derives the user id from the session token, so this ties the reply's userId to
        // the session it was issued with.
        assertEquals(GgSignInRoutes.userIdForToken(guest.get("sessionId").getAsString()), userId);

        wrapper.getCurrentUser("current");
        assertEquals(userId, user("current").get("userId").getAsString());
        wrapper.autoLogin("auto");
        assertEquals(userId, user("auto").get("userId").getAsString());
        wrapper.directLogin(5, "direct");
        assertEquals(5, user("direct").get("type").getAsInt());

        wrapper.deleteAccountEnabled("enabled");
        assertEquals("{\"enabled\":true}", reply("enabled", "OnMessageOk").get("json").getAsString());
        wrapper.deleteAccount("delete");
        assertEquals("{}", reply("delete", "OnMessageOk").get("json").getAsString());
        // After deletion the SDK holds no current user.
        assertNull(GTSDK.currentUserInfo());

        wrapper.directLogin(5, "again");
        user("again");
        // logout takes no identifier and sends no reply; otherwise the next reply read would not
        // be the one under "nobody".
        wrapper.logout();
        wrapper.getCurrentUser("nobody");
        assertEquals("{\"message\":\"Please log in to use this feature.\"}", reply("nobody", "OnMessageError").get("json").getAsString());
    }

    @Test
    public void aFailedLoginAnswersItsErrorMessage() throws Exception {
        // Makes the next LoginManager login cancel, so directLogin(1) must answer an error. Only
        // the -3 code prefix of its message is checked.
        LoginManager.getInstance().cancelNextLogin();
        wrapper.directLogin(1, "facebook");
        String message = JsonParser.parseString(reply("facebook", "OnMessageError").get("json").getAsString())
                .getAsJsonObject().get("message").getAsString();
        assertTrue(message, message.startsWith("-3: "));
    }
}
