/*
 * Logs in with Google first, then exchanges the result for a GGID login. The inherited create
 * starts the Google social module. Its success callback calls loginWithGGID, and
 * createLoginBuilder reads the access token, oauth code, id and email from socialModule.gInfo.
 * updateSession replaces the base version. It fetches the Google account again for the last
 * signed-in account and copies the fresh oauth code into the user before calling
 * GGIDPlatform.updateSession. When no social module exists yet, it creates one first.
 */
package vng.com.gtsdk.login.adapter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;

import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleAuthProvider;
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleCredential;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtggidkit.handler.GoogleGGIDLoginHandler;
import vng.com.gtsdk.gtggidkit.social.GGIDPlatform;
import vng.com.gtsdk.gtgooglekit.social.GTGoogleSocial;
import vng.com.gtsdk.gtgooglekit.social.GoogleHandleResultCallback;

/**
 * Description: Google login
 */

public class GoogleLoginAdapter extends GGIDPlatformLoginAdapter<GTGoogleSocial, ProviderAuthConfiguration, GoogleGGIDLoginHandler, GoogleGGIDLoginHandler.GoogleGGIDLoginBuilder> {
    @Override
    protected ProviderAuthConfiguration getAuthConfiguration() {
        return new ProviderAuthConfiguration();
    }

    @Override
    protected GoogleGGIDLoginHandler.GoogleGGIDLoginBuilder createLoginBuilder() {

        String token = "";
        String oauthCode = "";
        String socialId = "";
        String socialEmail = "";
        // If the module or gInfo is null, all four values stay empty and the token check below
        // returns null.
        if (socialModule != null && socialModule.gInfo != null) {
            token = socialModule.gInfo.accessToken;
            oauthCode = socialModule.gInfo.oauthCode;
            socialId = socialModule.gInfo.userID;
            socialEmail = socialModule.gInfo.email;
        }
        // Only the access token is checked; an empty oauth code, id or email is still sent.
        if (Utils.isTextEmpty(token)) return null;
        GoogleAuthProvider provider = new GoogleAuthProvider();
        provider.setCredential(new GoogleCredential(token));
        // setToken receives the oauth code, setAccessToken receives the access token, and the
        // credential is built from the access token.
        return  new GoogleGGIDLoginHandler.GoogleGGIDLoginBuilder()
                .setToken(oauthCode)
                .setEmail(socialEmail)
                .setAccessToken(token)
                .setSocialId(socialId)
                .setAuthProvider(provider);
    }

    @Override
    protected Class<GoogleGGIDLoginHandler> loginClass() {
        return GoogleGGIDLoginHandler.class;
    }

    @Override
    protected Class<?> moduleClass() {
        return GTGoogleSocial.class;
    }

    @Override
    protected boolean isUseSocial() {
        return true;
    }

    @Override
    protected int loginType() {
        return 3;
    }

    @Override
    protected SocialListener<HashMap<String, Object>> loginSocialListener() {
        return new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                // The result map is not read; createLoginBuilder takes the account data from
                // socialModule.gInfo instead.
                loginWithGGID();
            }

            @Override
            public void onFail(String message) {
                GTSDK.shared.hideHud();
                executedLoginFailListener(listener, new Error(message));
            }

            @Override
            public void onCancel() {
                GTSDK.shared.hideHud();
                // Builds the cancel text from the type name of login type 3 and prefixes it with
                // the cancel error code.
                String messageCancel = Utils.getString(R.string.skipLoginMessage, UserInfo.stringTypeName(loginType()));
                String message = ErrorCode.CANCEL_LOGIN_CODE.getErrorCodeWithPrefix(messageCancel);
                executedLoginFailListener(listener, new Error(message));
            }
        };
    }

    /**
     * Neither the base class's updateSession nor LoginAdapter's is called here; session refresh
     * depends on getting a fresh oauth code from Google.
     */
    @Override
    public void updateSession(final UserInfo userInfo, final LoginListener listener) {
        if (socialModule != null) {
            // The hud shown here is hidden in each of the three callbacks.
            GTSDK.shared.showHub();
            GoogleSignInAccount account = socialModule.getLastSignedInAccount(Utils.getActivity());
            socialModule.getGoogleAccount(account, true, new GoogleHandleResultCallback() {
                @Override
                public void onSuccess(GTGoogleSocial.GoogleUserInfo googleUserInfo) {
                    GTSDK.shared.hideHud();
                    // Overwrites the stored oauth code on the user before GGIDPlatform refreshes
                    // the session with it.
                    userInfo.oauthen = googleUserInfo.oauthCode;
                    GGIDPlatform.getInstance().updateSession(userInfo, listener);
                }

                @Override
                public void onCancel() {
                    GTSDK.shared.hideHud();
                    String messageCancel = Utils.getString(vng.com.gtsdk.gtgooglekit.R.string.google_cancel);
                    // A cancel here uses the silent-Google cancel code and the Google kit's
                    // string, not the login cancel message.
                    executedLoginFailListener(listener, new Error(ErrorCode.SILENT_GOOGLE_CANCEL_CODE.getErrorCodeWithPrefix(messageCancel)));
                }

                @Override
                public void onFailed(String message) {
                    GTSDK.shared.hideHud();
                    executedLoginFailListener(listener, new Error(message));
                }
            });
        } else {
            // Creates the module, then repeats the call so that the branch above runs with it.
            createSocialModule(false);
            updateSession(userInfo, listener);
        }
    }
}
