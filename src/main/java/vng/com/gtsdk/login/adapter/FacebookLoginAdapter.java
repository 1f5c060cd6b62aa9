/*
 * Runs Facebook login in two stages before handing off to GGID. The inherited create starts the
 * Facebook social module with the listener below. On success, that listener sends an asynchronous
 * Graph "me" request for id, name, email and token_for_business. Its callback stores socialId and
 * tokenForBusiness in this adapter and calls loginWithGGID. loginWithGGID then asks
 * createLoginBuilder for a builder, which reads the current Facebook access token. Every failure
 * or cancel reports to the listener and runs handleLogout, which clears both the stored Facebook
 * user and the social session.
 */
package vng.com.gtsdk.login.adapter;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookAuthProvider;
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookCredential;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtfacebookkit.social.GTFacebookSocial;
import vng.com.gtsdk.gtggidkit.handler.FacebookGGIDLoginHandler;

/**
 * Description: Facebook adapter login
 */
public class FacebookLoginAdapter extends GGIDPlatformLoginAdapter<GTFacebookSocial, ProviderAuthConfiguration, FacebookGGIDLoginHandler, FacebookGGIDLoginHandler.FacebookGGIDLoginBuilder> {
    /**
     * Set by requestCreateUser from the Graph reply and read by createLoginBuilder, so it is null
     * until a Graph request has completed.
     */
    private String socialId;
    private String tokenForBusiness;

    /**
     * Returns an empty string when there is no current Facebook session; createLoginBuilder treats
     * that as having nothing to authenticate with.
     */
    protected String getFbToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return accessToken.getToken();
        }
        return "";
    }

    @Override
    protected Class<FacebookGGIDLoginHandler> loginClass() {
        return FacebookGGIDLoginHandler.class;
    }

    @Override
    protected ProviderAuthConfiguration getAuthConfiguration() {
        return new ProviderAuthConfiguration();
    }

    @Override
    protected FacebookGGIDLoginHandler.FacebookGGIDLoginBuilder createLoginBuilder() {
        String fbToken = getFbToken();
        // A null builder makes loginWithGGID report a network error to the listener, or close the
        // SDK when there is no listener, instead of authenticating.
        if (Utils.isTextEmpty(fbToken)) return null;
        FacebookAuthProvider provider = new FacebookAuthProvider();
        FacebookCredential facebookCredential = new FacebookCredential(fbToken);
        provider.setCredential(facebookCredential);
        // The same access token goes both into the FacebookCredential and into setToken.
        return new FacebookGGIDLoginHandler.FacebookGGIDLoginBuilder()
                .setAuthProvider(provider)
                .setToken(fbToken)
                .setTokenForBusiness(tokenForBusiness)
                .setSocialId(socialId);
    }

    @Override
    protected Class<?> moduleClass() {
        return GTFacebookSocial.class;
    }

    @Override
    protected boolean isUseSocial() {
        return true;
    }

    @Override
    protected int loginType() {
        return 1;
    }

    @Override
    protected String msgNotSupport() {
        return "Facebook kit not found.";
    }

    @Override
    protected SocialListener<HashMap<String, Object>> loginSocialListener() {
        return new SocialListener<HashMap<String, Object>>() {

            @Override
            public void onSuccess(final HashMap<String, Object> result) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject json, GraphResponse response) {
                                if (json != null) {
                                    try {
                                        // The access token comes from the social result map under
                                        // "token", while the other values come from the Graph
                                        // reply.
                                        String token = ((AccessToken) result.get("token")).getToken();
                                        String socialId = json.getString("id");
                                        String socialName = json.getString("name");
                                        // getString throws JSONException when a field is absent,
                                        // so a missing id, name or token_for_business leads to the
                                        // failure branch; only email is optional and defaults to
                                        // "".
                                        String tokenForBusiness = json.getString("token_for_business");
                                        String socialEmail = json.optString("email", "");
                                        requestCreateUser(socialId, socialEmail, socialName, tokenForBusiness, token);
                                    } catch (JSONException e) {
                                        executedLoginFailListener(listener, new Error("Get facebook token for business fail"));
                                        handleLogout();
                                    }
                                } else {
                                    executedLoginFailListener(listener, new Error("Get facebook token for business fail"));
                                    handleLogout();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Requests exactly the fields that onCompleted reads.
                parameters.putString("fields", "token_for_business,id,name,email");
                request.setParameters(parameters);
                // Asynchronous, so the GGID login continues only inside onCompleted.
                request.executeAsync();
            }

            @Override
            public void onFail(String message) {
                GTSDK.shared.hideHud();
                executedLoginFailListener(listener, new Error(message));
                handleLogout();
            }

            @Override
            public void onCancel() {
                GTSDK.shared.hideHud();
                // Builds the cancel text from the type name of login type 1 and prefixes it with
                // the cancel error code.
                String messageCancel = Utils.getString(R.string.skipLoginMessage, UserInfo.stringTypeName(loginType()));
                String message = ErrorCode.CANCEL_LOGIN_CODE.getErrorCodeWithPrefix(messageCancel);
                executedLoginFailListener(listener, new Error(message));
                handleLogout();
            }
        };
    }

    /**
     * Keeps only the two values that createLoginBuilder reads, then starts the GGID login; the
     * token used there is read again from the current AccessToken.
     */
    private void requestCreateUser(final String socialId, final String socialEmail, final String socialName, final String tokenForBusiness, final String fbToken) {
        this.tokenForBusiness = tokenForBusiness;
        this.socialId = socialId;
        loginWithGGID();
    }

    private void handleLogout() {
        // Only the stored user of this adapter's login type, Facebook, is logged out.
        UserInfo user = UserInfo.loadUserWithType(loginType());
        if (user != null) {
            user.logout();
        }
        // socialModule is the module obtained in create; when it is null, only the stored user is
        // logged out.
        if (socialModule != null) {
            socialModule.logout();
        }
    }

}
