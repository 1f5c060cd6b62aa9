/*
 * Sets up the GG social login module from a JSON entry and checks it against app metadata values
 * read through Utils.getMetadata. It then hands login and logout to the GGIDPlatform instance. The
 * constructor compares the JSON clientId and clientToken with the matching metadata and passes an
 * exception to Utils.throwException when either one is empty or different. Login builds a
 * GGIDLoginHandler with fixed profile permissions and the caller's listener.
 */
package vng.com.gtsdk.gtggidkit.social;

import android.app.Application;
import android.content.Intent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtggidkit.handler.GGIDLoginHandler;

public class GTGGIDSocial extends SocialModule {
    public GTGGIDSocial(Application app, JSONObject social) {
        try {
            // If the clientId or clientToken key is missing, getString throws JSONException, which
            // is caught below.
            socialAppID = social.getString("clientId");

            String clientToken = social.getString("clientToken");

            String appId = Utils.getMetadata(app, "vn.com.quadeno.gg.ggsigninsdk.appId");
            String metadataClientToken = Utils.getMetadata(app, "vn.com.quadeno.gg.ggsigninsdk.clientToken");
            // An empty metadata value counts as incorrect even when the JSON value is also empty.
            if (appId.isEmpty() || !appId.equals(socialAppID)) {
                Utils.throwException(new Exception("vn.com.quadeno.gg.ggsigninsdk.appId incorrect"));
            }
            if (metadataClientToken.isEmpty() || !metadataClientToken.equals(clientToken)) {
                Utils.throwException(new Exception("vn.com.quadeno.gg.ggsigninsdk.clientToken incorrect"));
            }
        } catch (JSONException e) {
            Utils.throwException(e);
        }
    }

    @Override
    public void login(SocialListener<HashMap<String, Object>> listener) {
        ggLogin(listener);
    }

    @Override
    public void logout() {
        GGIDPlatform.getInstance().logOut();
    }

    private void ggLogin(SocialListener<HashMap<String, Object>> listener) {
        // The scopes requested at login are user id, display name and avatar.
        final String[] permissions = {
                "profile.userid",
                "profile.displayname",
                "profile.avatar"
        };

        // Login type 10 and a default GGAuthConfiguration are fixed here, and the result reaches
        // the caller through the listener set on the handler.
        GGIDPlatform.getInstance().authenticate(new GGIDLoginHandler.GGIDLoginBuilder()
                .setLoginType(10)
                .setPermission(permissions)
                .setListener(listener)
                .setAuthConfiguration(new GGAuthConfiguration())
                .build(GGIDLoginHandler.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
