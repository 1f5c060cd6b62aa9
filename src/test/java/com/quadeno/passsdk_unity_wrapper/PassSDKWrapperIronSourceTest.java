/*
 * Checks how rewarded-video events travel from IronSource to the Unity game. setUp initialises the
 * ad state, saves a user, starts the wrapper under identifier "ads" and waits for the two setup
 * replies. The tests then fire listener callbacks directly and read each reply as JSON, with the
 * Unity method added as a "method" field.
 */
package com.quadeno.passsdk_unity_wrapper;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import vng.com.gtsdk.ironsource.IronSourceState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassSDKWrapperIronSourceTest {

    private final List<JsonObject> messages = new ArrayList<>();
    private final PassSDKWrapper wrapper = new PassSDKWrapper();

    @Before
    public void setUp() throws Exception {
        // Reset first so that ad state from an earlier test does not add or change replies.
        IronSourceState.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messageHandler = (gameObject, method, message) -> {
            JsonObject reply = JsonParser.parseString(message).getAsJsonObject();
            reply.addProperty("method", method);
            messages.add(reply);
        };
        IronSourceState.initSdk(activity);
        IronSourceState.saveUser("user-9");
        wrapper.initIronSource("ads");
        // These two replies are the init-complete and ad-available statuses, which the event test
        // counts as the first two of its eight.
        IronSourceState.idleUntil(() -> messages.size() == 2);
    }

    @After
    public void tearDown() {
        UnityPlayer.messageHandler = null;
    }

    private int status(JsonObject reply) {
        // The status sits inside the reply's json field, which is itself JSON text and must be
        // parsed a second time.
        return JsonParser.parseString(reply.get("json").getAsString()).getAsJsonObject().get("rewardedVideoStatus").getAsInt();
    }

    @Test
    public void eachIronSourceEventReachesTheGameWithItsStatusUnderTheDnrIdentifier() {
        wrapper.ironSourceShowVideoAd("{\"placementName\":\"DefaultRewardedVideo\",\"isTrackNetworkState\":\"true\"}");
        AdInfo adInfo = new AdInfo("rewarded_video", "ironSource");
        IronSource.listener.onAdUnavailable();
        IronSource.listener.onAdShowFailed(new IronSourceError(509, "no fill"), adInfo);
        IronSource.listener.onAdClicked(new Placement("DefaultRewardedVideo"), adInfo);
        // A second show with another placement answers an error instead of a status. Idling the
        // looper lets that error be delivered.
        wrapper.ironSourceShowVideoAd("{\"placementName\":\"Elsewhere\"}");
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> statuses = new ArrayList<>();
        // The first eight replies are the two from setUp, three from the first show and three from
        // the direct listener calls.
        for (JsonObject reply : messages.subList(0, 8)) {
            assertEquals("dnr-ads", reply.get("identifier").getAsString());
            assertEquals("OnMessageOk", reply.get("method").getAsString());
            statuses.add(status(reply));
        }
        // init completes (7), then the ad is available (0); the show: opened, rewarded, closed; then what the ad
        // service reports: unavailable, show failed, clicked.
        assertEquals(Arrays.asList(7, 0, 2, 5, 6, 1, 3, 4), statuses);
        // Index 3 is the rewarded reply (status 5), which names the placement. Index 6 is the show
        // failure (status 3), which carries the error text.
        assertTrue(messages.get(3).get("json").getAsString().contains("DefaultRewardedVideo"));
        assertTrue(messages.get(6).get("json").getAsString().contains("no fill"));

        JsonObject failed = messages.get(8);
        // There are exactly nine replies: the error comes last and nothing else was sent.
        assertEquals(9, messages.size());
        assertEquals("dnr-ads", failed.get("identifier").getAsString());
        assertEquals("OnMessageError", failed.get("method").getAsString());
        assertEquals("{\"message\":\"RewardedVideoListener onFail\"}", failed.get("json").getAsString());
    }

    @Test
    public void setMetaDataBuildsTheAdapterOfEachKnownCodeAndSkipsOthers() {
        // The set comparison fixes only which keys end up set. It catches an extra key, but not a
        // wrong value or a code mapped to the wrong key.
        wrapper.ironSourceSetMetaData("[12,0,1,2,3,4,5,6,7,8,9,10,11,13,-1]");

        assertEquals(new HashSet<>(Arrays.asList("is_child_directed", "do_not_sell",
                "AdColony_COPPA", "AppLovin_AgeRestrictedUser", "DT_IsChild", "AdMob_MaxContentRating", "AdMob_TFCD",
                "AdMob_TFUA", "InMobi_AgeRestricted", "Meta_Mixed_Audience", "Mintegral_COPPA", "Pangle_COPPA",
                "Tapjoy_optOutAdvertisingID", "Vungle_coppa", "UnityAds_coppa")), IronSource.metaData.keySet());
    }
}
