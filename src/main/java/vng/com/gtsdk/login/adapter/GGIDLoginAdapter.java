/*
 * Logs in through the GGID platform's own social module. The inherited create runs
 * GTGGIDSocial.login with the listener below, and the result map already carries the logged-in
 * UserInfo. The success path reports that user directly. The listener here never calls
 * loginWithGGID, so the builder and auth configuration are only used if a caller outside this
 * class starts the GGID login.
 */
package vng.com.gtsdk.login.adapter;

import java.util.HashMap;

import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtggidkit.handler.GGIDLoginHandler;
import vng.com.gtsdk.gtggidkit.social.GTGGIDSocial;
import vng.com.gtsdk.gtloginkit.R;

/**
 * Description: GGID adapter login
 */
public class GGIDLoginAdapter extends GGIDPlatformLoginAdapter<GTGGIDSocial, GGAuthConfiguration, GGIDLoginHandler, GGIDLoginHandler.GGIDLoginBuilder> {

    @Override
    protected Class<GGIDLoginHandler> loginClass() {
        return GGIDLoginHandler.class;
    }

    @Override
    protected GGAuthConfiguration getAuthConfiguration() {
        return new GGAuthConfiguration();
    }

    @Override
    protected GGIDLoginHandler.GGIDLoginBuilder createLoginBuilder() {
        return new GGIDLoginHandler.GGIDLoginBuilder();
    }

    @Override
    protected Class<?> moduleClass() {
        return GTGGIDSocial.class;
    }

    @Override
    protected boolean isUseSocial() {
        return true;
    }

    @Override
    protected int loginType() {
        // Type 10; it also supplies the type name used in the cancel message.
        return 10;
    }

    @Override
    protected SocialListener<HashMap<String, Object>> loginSocialListener() {
        return new SocialListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                // When the map has no "USER_INFO" entry, the login is reported as failed with a
                // network error message prefixed by NETWORK_ERROR_CODE.
                UserInfo info = (UserInfo) result.get("USER_INFO");
                if (info != null) {
                    executeLoginSuccessListener(listener, info);
                } else {
                    String message = ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(Utils.getString(R.string.networkErrorMessage));
                    executedLoginFailListener(listener, new Error(message));
                }
            }

            @Override
            public void onFail(String message) {
                // Hides the progress hud before reporting, as onCancel does too; onSuccess leaves
                // it as it is.
                GTSDK.shared.hideHud();
                executedLoginFailListener(listener, new Error(message));
            }

            @Override
            public void onCancel() {
                GTSDK.shared.hideHud();
                // The cancel text comes from the core R class, while the network error text above
                // comes from the login kit's R.
                String messageCancel = Utils.getString(vng.com.gtsdk.R.string.skipLoginMessage, UserInfo.stringTypeName(loginType()));
                String message = ErrorCode.CANCEL_LOGIN_CODE.getErrorCodeWithPrefix(messageCancel);
                executedLoginFailListener(listener, new Error(message));
            }
        };
    }
}
