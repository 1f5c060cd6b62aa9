/*
 * Helpers that PinIronSourceTest runs before each check: reset IronSource's static state,
 * initialize GTSDK and save a user.
 */
package vng.com.gtsdk.ironsource;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.listener.GTSDKListener;
import vng.com.gtsdk.core.model.UserInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a fresh process's IronSource state (statics outlive a Robolectric test), a GTSDK set up, a saved user. */
public final class IronSourceState {

    /**
     * Clears PinIronSource's private static fields by reflection, booleans to false and the rest
     * to null. It then clears the IronSource and ad-quality settings and counters that the tests
     * assert on.
     */
    public static void reset() throws Exception {
        for (String name : new String[]{"mListener", "mIronSourceConfig", "isInitAdQuality"}) {
            Field field = PinIronSource.class.getDeclaredField(name);
            field.setAccessible(true);
            // A null target works in field.set because these fields are static.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        IronSource.metaData.clear();
        IronSource.appKey = IronSource.userId = IronSource.dynamicUserId = null;
        IronSource.consent = null;
        IronSource.initCount = 0;
        IronSourceAdQuality.getInstance().initCount = 0;
    }

    public static void initSdk(Activity activity) {
        GTSDK.INIT(activity, new ArrayList<>(), new GTSDKListener() {
            @Override public void onSuccess() { }
            @Override public void onFail(Error error) { throw error; }
        });
    }

    /**
     * The saved user makes a logged-in user present for the IronSource tests.
     */
    public static UserInfo saveUser(String userId) {
        UserInfo user = new UserInfo();
        user.type = 5;
        user.userId = userId;
        user.save();
        return user;
    }

    /** Runs the main looper until the condition holds (work posted from other threads), for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 passes of about 10 ms each, roughly ten seconds; the assertion fails the
        // test if the condition never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
