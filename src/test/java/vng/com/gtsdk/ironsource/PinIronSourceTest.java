/*
 * Tests GTSDK's IronSource integration through the public static fields of IronSource and
 * IronSourceAdQuality, which show what the SDK handed over. Every test starts from reset statics
 * and an initialized GTSDK. initLoggedIn saves a user, calls initIronSource and waits for the
 * completion callback. Ad events land in one list and are tagged if they arrive off the main
 * thread, so an exact list comparison also checks the thread.
 */
package vng.com.gtsdk.ironsource;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import vng.com.gtsdk.GTSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinIronSourceTest {

    private Activity activity;
    /**
     * Ad callbacks and init failures, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One entry per completed init, holding the config response it reported.
     */
    private final List<JSONObject> completed = new ArrayList<>();

    private final PinLevelPlayRewardedVideoListener listener = new PinLevelPlayRewardedVideoListener() {
        @Override public void adAvailable(AdInfo adInfo) { record("available"); }
        @Override public void adOpened(AdInfo adInfo) { record("opened"); }
        @Override public void adRewarded(Placement placement, AdInfo adInfo) { record("rewarded " + placement.getPlacementName()); }
        @Override public void adClosed(AdInfo adInfo) { record("closed"); }
        @Override public void failed() { record("failed"); }
    };

    private final PinIronSource.InitIronSourceCallback callback = new PinIronSource.InitIronSourceCallback() {
        @Override public void onComplete(JSONObject response) { completed.add(response); }
        @Override public void onFail() { events.add("init failed"); }
    };

    private void record(String event) {
        // A callback on any other thread gets a suffix, so the exact list assertions fail unless
        // everything runs on the main thread.
        events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main thread"));
    }

    @Before
    public void setUp() throws Exception {
        IronSourceState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IronSourceState.initSdk(activity);
    }

    private void initLoggedIn() throws Exception {
        IronSourceState.saveUser("user-7");
        GTSDK.initIronSource(activity, listener, callback);
        // Completion can arrive through the main looper, so it is idled until the first response
        // is recorded.
        IronSourceState.idleUntil(() -> !completed.isEmpty());
    }

    @Test
    public void beforeInitNothingRunsAndNobodyLoggedInGetsTheLoginAlert() {
        // Before initIronSource, both creating an adapter and showing a video must throw.
        assertThrows(RuntimeException.class, GoogleAdMobAdapter::new);
        assertThrows(RuntimeException.class, () -> GTSDK.showVideoAds(activity, new RewardVideo.Builder().setPlacementName("DefaultRewardedVideo").build()));

        // No user is saved in this test, so init must stop at a login alert with no callback and
        // no IronSource init.
        GTSDK.initIronSource(activity, listener, callback);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("Please log in to use this feature.", shadowOf(alert).getMessage().toString());
        assertTrue(completed.isEmpty());
        assertTrue(events.isEmpty());
        assertEquals(0, IronSource.initCount);
    }

    @Test
    public void initAfterLoginLoadsTheConfigOnceAndAdaptersSendTheirSettings() throws Exception {
        initLoggedIn();

        JSONObject config = completed.get(0);
        // The config's consent flag must reach IronSource as consent, and the child-directed and
        // do-not-sell metadata must go in as "false".
        assertTrue(config.getBoolean("consent"));
        assertEquals("1d2f3a4b5", IronSource.appKey);
        assertEquals("user-7", IronSource.userId);
        assertEquals(Boolean.TRUE, IronSource.consent);
        assertEquals("false", IronSource.metaData.get("is_child_directed"));
        assertEquals("false", IronSource.metaData.get("do_not_sell"));

        // A second init still reports completion but must not initialize IronSource again, so
        // initCount stays 1.
        GTSDK.initIronSource(activity, listener, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, completed.size());
        assertEquals(1, IronSource.initCount);

        // An inline adapter whose single-value map and list map must both end up in IronSource's
        // metadata, with the list kept as a list.
        IronAdapter ownSettings = new IronAdapter() {
            @Override protected String getTag() { return "GoogleAdMob"; }
            @Override public HashMap<String, String> defineMetaData() {
                HashMap<String, String> meta = new HashMap<>();
                meta.put("AdMob_TFCD", "true");
                return meta;
            }
            @Override public HashMap<String, List<String>> defineMetaDataList() {
                HashMap<String, List<String>> meta = new HashMap<>();
                meta.put("AdMob_Keywords", Arrays.asList("puzzle", "casual"));
                return meta;
            }
        };
        GTSDK.setIronSourceAdapter(activity, Arrays.asList(new VungleAdapter(), ownSettings));
        assertEquals("false", IronSource.metaData.get("Vungle_coppa"));
        assertEquals("true", IronSource.metaData.get("AdMob_TFCD"));
        assertEquals(Arrays.asList("puzzle", "casual"), IronSource.metaData.get("AdMob_Keywords"));
        // Only adapters passed in send settings, so with no UnityAds adapter in the list its key
        // stays absent.
        assertNull(IronSource.metaData.get("UnityAds_coppa"));
    }

    @Test
    public void aKnownPlacementPlaysOnTheMainThreadAndOthersFail() throws Exception {
        initLoggedIn();
        // Registers a second placement with the flag set; showing it must fail just like an
        // unknown name.
        IronSource.addPlacement("Capped", true);

        GTSDK.showVideoAds(activity, new RewardVideo.Builder().setPlacementName("DefaultRewardedVideo").setTrackNetworkState(true).build());
        shadowOf(Looper.getMainLooper()).idle();
        // A known placement must give the full sequence on the main thread, with the reward naming
        // the placement.
        assertEquals(Arrays.asList("available", "opened", "rewarded DefaultRewardedVideo", "closed"), events);
        // Showing a video must set the dynamic user ID to the saved user and pass the
        // network-tracking option through.
        assertEquals("user-7", IronSource.dynamicUserId);
        assertTrue(IronSource.trackNetworkState);

        events.clear();
        GTSDK.showVideoAds(activity, new RewardVideo.Builder().setPlacementName("Unknown").build());
        GTSDK.showVideoAds(activity, new RewardVideo.Builder().setPlacementName("Capped").build());
        shadowOf(Looper.getMainLooper()).idle();
        // Both the unknown and the flagged placement end in failed, once per call.
        assertEquals(Arrays.asList("failed", "failed"), events);
    }

    @Test
    public void adQualityInitialisesOnce() {
        // Called twice with no login; ad quality must be initialized once, using the same app key
        // that IronSource gets.
        GTSDK.initAdQuality(activity);
        GTSDK.initAdQuality(activity);
        assertEquals(1, IronSourceAdQuality.getInstance().initCount);
        assertEquals("1d2f3a4b5", IronSourceAdQuality.getInstance().appKey);
    }
}
