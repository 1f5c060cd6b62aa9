package vng.com.gtsdk.gtfacebookkit.social;

import android.app.Application;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * Facebook login. The result map holds the AccessToken under "token".
 */
public class GTFacebookSocial extends SocialModule {
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public GTFacebookSocial(Application app, JSONObject options) {
        socialAppID = options.optString("facebookAppId");
    }

    @Override
    public void login(final SocialListener<HashMap<String, Object>> listener) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("token", loginResult.getAccessToken());
                listener.onSuccess(result);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFail(error.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(Utils.getActivity(), Arrays.asList("public_profile", "email"));
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
