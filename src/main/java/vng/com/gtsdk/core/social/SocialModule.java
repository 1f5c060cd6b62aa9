/*
 * Every kit extends this base. login answers through a SocialListener with a map. onStart and
 * onStop default to no-ops, so a kit overrides only the hooks it needs. socialAppID is set by each
 * kit's constructor.
 */
package vng.com.gtsdk.core.social;

import android.content.Intent;

import java.util.HashMap;

/**
 * A social kit. GTSDK.INIT builds each kit named in GTSDK.json with (Application, JSONObject of
 * its settings) and hands it the activity results and the lifecycle.
 */
public abstract class SocialModule {
    public String socialAppID;

    public abstract void login(SocialListener<HashMap<String, Object>> listener);

    public abstract void logout();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onStart() {
    }

    public void onStop() {
    }
}
