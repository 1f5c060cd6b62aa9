/*
 * Keeps the Apple client id from its settings. Its login answers at once with a failure, and
 * logout and activity results are no-ops.
 */
package vng.com.gtsdk.gtapplekit.social;

import android.app.Application;
import android.content.Intent;

import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * The Apple kit. Sign in with Apple runs inside the GG sign-in (AuthMethod.APPLE), so the kit
 * itself has nothing to sign in with.
 */
public class GTAppleSocial extends SocialModule {
    public GTAppleSocial(Application app, JSONObject options) {
        // optString gives an empty string when clientId is missing.
        socialAppID = options.optString("clientId");
    }

    @Override
    public void login(SocialListener<HashMap<String, Object>> listener) {
        // Fails before returning, so the listener runs on the caller's thread.
        listener.onFail("Sign in with Apple goes through the GG sign-in.");
    }

    @Override
    public void logout() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
