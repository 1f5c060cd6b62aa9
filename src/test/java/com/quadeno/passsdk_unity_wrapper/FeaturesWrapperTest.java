/*
 * Drives the wrapper's non-login features the way a Unity game does. Each call gets an identifier,
 * and its reply comes back through UnityPlayer.messageHandler, which setUp records as "method
 * message" strings. answer() turns the single pending message into "method identifier json" for
 * one-line assertions, so every step must read its reply before the next step sends one. Pages
 * appear in Robolectric dialogs, which shownWebView() digs out.
 */
package com.quadeno.passsdk_unity_wrapper;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.player.UnityPlayer;

import net.aihelp.AIHelp;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.ironsource.IronSourceState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The features PassSDKWrapper hands to PassSDKFeaturesWrapper, as a Unity game calls them, with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturesWrapperTest {
    private StubServer stub;
    private Activity activity;
    private final PassSDKWrapper wrapper = new PassSDKWrapper();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The game object name is dropped. Only the method and the message text are kept, joined
        // by the one space that answer() later splits on.
        UnityPlayer.messageHandler = (gameObject, method, message) -> messages.add(method + " " + message);
        wrapper.setupSdk("[]", "setup");
        // Idling the main looper lets anything setup posted there finish. The server URL is
        // switched to the StubServer only afterwards, so the features under test reach its routes.
        shadowOf(Looper.getMainLooper()).idle();
        GTSDK.shared.gameInfo.serverURL = stub.url();
        // Drops the setup reply so that answer() sees only replies to the test's own calls.
        messages.clear();
    }

    @After
    public void tearDown() {
        UnityPlayer.messageHandler = null;
        stub.stop();
    }

    /** The one message sent so far, as "method identifier json". */
    private String answer() throws Exception {
        // Runs posted main-thread work first, then waits until some message is recorded. Two or
        // more pending messages fail the size check, so a stray extra reply is caught here.
        shadowOf(Looper.getMainLooper()).idle();
        IronSourceState.idleUntil(() -> !messages.isEmpty());
        assertEquals(1, messages.size());
        // Splits on the first space only, because the JSON message may itself contain spaces. The
        // payload's identifier and json fields are then joined back, giving for example
        // "OnMessageOk cs-1 {}".
        String[] parts = messages.remove(0).split(" ", 2);
        JSONObject payload = new JSONObject(parts[1]);
        return parts[0] + " " + payload.getString("identifier") + " " + payload.getString("json");
    }

    private static WebView shownWebView() {
        // The latest dialog must be the page's dialog and still showing. The WebView is expected
        // as the first child of its content frame.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void customerSupportOpensTheSupportPageForThePlayersRequestAndAnswersWhenClosed() throws Exception {
        UserInfo user = new UserInfo();
        user.type = 5;
        user.userId = "u-7";
        user.save();
        wrapper.showCustomerSupport("{\"serverId\":\"s1\",\"roleName\":\"Ann\",\"level\":\"12\",\"guild\":\"Owls & co\",\"content\":\"Lost my sword\"}", "cs-1");

        Uri page = Uri.parse(shadowOf(shownWebView()).getLastLoadedUrl());
        assertEquals(stub.url() + "/support", page.buildUpon().clearQuery().build().toString());
        // The parameter order is fixed: userId first, then the request's fields in the order the
        // game sent them.
        assertEquals("[userId, serverId, roleName, level, guild, content]", page.getQueryParameterNames().toString());
        // getQueryParameter decodes values, so "Owls & co" only comes back whole if the & was
        // percent-encoded. A raw & would split it into a guild of "Owls " plus an extra parameter.
        assertEquals("u-7 s1 Ann 12 Owls & co Lost my sword", String.join(" ", page.getQueryParameter("userId"), page.getQueryParameter("serverId"),
                page.getQueryParameter("roleName"), page.getQueryParameter("level"), page.getQueryParameter("guild"), page.getQueryParameter("content")));
        // Closing the dialog is what sends the OK reply, with an empty JSON object.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("OnMessageOk cs-1 {}", answer());
    }

    @Test
    public void webViewShowsThePageAndAnswersItsCloseOrItsErrors() throws Exception {
        wrapper.showWebView("https://news.example/today", "wv-1");
        assertEquals("https://news.example/today", shadowOf(shownWebView()).getLastLoadedUrl());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("OnMessageOk wv-1 {}", answer());

        wrapper.showWebView("https://down.example", "wv-2");
        WebView webView = shownWebView();
        // Simulates a load failure. The wrapper answers an error of the form code, colon,
        // description, and closes the dialog.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup failed", "https://down.example");
        assertEquals("OnMessageError wv-2 {\"message\":\"-2: host lookup failed\"}", answer());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // An address without a scheme is refused with code -1 and the given text in the message.
        wrapper.showWebView("news", "wv-3");
        assertEquals("OnMessageError wv-3 {\"message\":\"-1: Not a web address: news\"}", answer());
    }

    @Test
    public void aihelpCallsReachTheClientWithTheirParsedValues() {
        // roleId and roleName reach the client as userId and userName. customData, which is JSON
        // text nested in the JSON, prints as {"vip":"3"}.
        wrapper.aihelpSetUser("{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"serverId\":\"s1\",\"userTags\":\"vip\",\"customData\":\"{\\\"vip\\\":\\\"3\\\"}\"}");
        assertEquals("{userId=r1, userName=Ann, serverId=s1, userTags=vip, customData={\"vip\":\"3\"}}", AIHelp.user.toString());
        wrapper.aihelpSetUser("{\"roleId\":\"r2\",\"roleName\":\"Bob\",\"serverId\":\"s1\",\"userTags\":\"new\"}");
        assertEquals("{userId=r2, userName=Bob, serverId=s1, userTags=new, customData={}}", AIHelp.user.toString());

        // Intent 2 maps to HUMAN_SUPPORT. showHumanSupport "TRUE" reads as true, so the flag is
        // not case-sensitive.
        wrapper.aihelpShowConversation("{\"intent\":\"2\",\"showHumanSupport\":\"TRUE\",\"welcomeMessage\":\"Hi\",\"storyNode\":\"n1\"}");
        assertEquals("conversation {intent=HUMAN_SUPPORT, showHumanSupport=true, welcomeMessage=Hi, storyNode=n1}", AIHelp.screen + " " + AIHelp.settings);

        // Moments 4 to 0 are sent with intents 0 to 4. Moment 4 gives AFTER_MARKING_UNHELPFUL, 3
        // gives ONLY_IN_ANSWER_PAGE, 2 gives ALWAYS, and both 1 and 0 give NEVER.
        String[] moments = {"4", "3", "2", "1", "0"};
        ShowConversationMoment[] expected = {ShowConversationMoment.AFTER_MARKING_UNHELPFUL, ShowConversationMoment.ONLY_IN_ANSWER_PAGE,
                ShowConversationMoment.ALWAYS, ShowConversationMoment.NEVER, ShowConversationMoment.NEVER};
        for (int i = 0; i < moments.length; i++) {
            wrapper.aihelpShowAllFAQs("{\"intent\":\"" + i + "\",\"conversationMoment\":\"" + moments[i] + "\"}");
            assertEquals("allFAQSections", AIHelp.screen);
            assertEquals(expected[i], AIHelp.settings.get("moment"));
            // Only intent 2 turns into HUMAN_SUPPORT; 0, 1, 3 and 4 all give BOT_SUPPORT.
            assertEquals(i == 2 ? ConversationIntent.HUMAN_SUPPORT : ConversationIntent.BOT_SUPPORT, AIHelp.settings.get("intent"));
        }

        wrapper.aihelpShowFAQSection("{\"intent\":\"1\",\"sectionId\":\"sec-9\",\"conversationMoment\":\"3\"}");
        // Missing fields take defaults: showHumanSupport is false, and welcomeMessage and
        // storyNode are empty.
        assertEquals("faqSection {sectionId=sec-9, moment=ONLY_IN_ANSWER_PAGE, intent=BOT_SUPPORT, showHumanSupport=false, welcomeMessage=, storyNode=}",
                AIHelp.screen + " " + AIHelp.settings);
        wrapper.aihelpShowSingleFAQ("{\"intent\":\"2\",\"faqId\":\"faq-4\",\"conversationMoment\":\"2\"}");
        assertEquals("singleFAQ faq-4 ALWAYS", AIHelp.screen + " " + AIHelp.settings.get("faqId") + " " + AIHelp.settings.get("moment"));
        wrapper.aihelpShowOperation("{\"intent\":\"2\",\"selectIndex\":\"1\",\"conversationTitle\":\"Help\"}");
        assertEquals("operation 1 Help HUMAN_SUPPORT", AIHelp.screen + " " + AIHelp.settings.get("selectIndex") + " "
                + AIHelp.settings.get("conversationTitle") + " " + AIHelp.settings.get("intent"));
        wrapper.aihelpShowOperation("{\"intent\":\"1\"}");
        assertEquals(0, AIHelp.settings.get("selectIndex"));

        // A missing intent fails number parsing before the client is touched, so the screen stays
        // on the previous operation call.
        assertThrows(NumberFormatException.class, () -> wrapper.aihelpShowConversation("{\"welcomeMessage\":\"Hi\"}"));
        assertEquals("operation", AIHelp.screen);
    }

    @Test
    public void translateAnswersTheServersTranslationIntoTheDeviceOrTheGivenLanguage() throws Exception {
        Locale device = Locale.getDefault();
        // The device language is read during the call. It is restored in finally before the reply
        // is read, yet the reply still carries fr.
        Locale.setDefault(Locale.FRENCH);
        try {
            wrapper.translate("Hello big world", "t-1");
        } finally {
            Locale.setDefault(device);
        }
        // The stub's translation prefixes the language tag and reverses each word in place. For
        // example, "Hello big world" becomes "olleH gib dlrow", with the word order kept.
        assertEquals("OnMessageOk t-1 {\"text\":\"[fr] olleH gib dlrow\"}", answer());
        wrapper.translate("Good day", "vi", "t-2");
        assertEquals("OnMessageOk t-2 {\"text\":\"[vi] dooG yad\"}", answer());

        // The request to this address fails and answers code -2. Only that prefix is compared,
        // since the rest is the failure's own text.
        GTSDK.shared.gameInfo.serverURL = "http://127.0.0.1:1";
        wrapper.translate("Good day", "vi", "t-3");
        assertTrue(answer().startsWith("OnMessageError t-3 {\"message\":\"-2: "));
    }

    @Test
    public void storeRatingOpensTheGamesStorePage() {
        wrapper.storeRating();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void remoteConfigAnswersThePublishedValuesAsJson() throws Exception {
        FirebaseRemoteConfig.publish("welcome", "Hi");
        FirebaseRemoteConfig.publish("maxLevel", "60");
        wrapper.firebaseRemoteConfig("rc-1");
        assertEquals("OnMessageOk rc-1 {\"welcome\":\"Hi\",\"maxLevel\":\"60\"}", answer());
    }
}
