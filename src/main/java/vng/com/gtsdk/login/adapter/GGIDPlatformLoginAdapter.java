/*
 * Shared base for adapters that finish login through GGIDPlatform. create either starts a social
 * module login, whose listener the subclass supplies and which may call loginWithGGID later, or
 * calls loginWithGGID at once. loginWithGGID asks the subclass for a builder, fills in
 * permissions, login type, listener and auth configuration, builds an instance of loginClass and
 * passes it to GGIDPlatform.authenticate. The listener field set in create is the one every later
 * step reports to.
 */
package vng.com.gtsdk.login.adapter;

import java.util.HashMap;

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtggidkit.handler.AGGIDLoginHandler;
import vng.com.gtsdk.gtggidkit.social.GGIDPlatform;
import vng.com.gtsdk.gtloginkit.R;

/**
 * The type parameters tie the social module, auth configuration, handler and builder together, so
 * the builder and the handler class share the same configuration type A.
 */
public abstract class GGIDPlatformLoginAdapter<T extends SocialModule, A extends AuthConfiguration, GGLogin extends AGGIDLoginHandler<A, ? extends AGGIDLoginHandler.AGGLoginBuilder<A, GGLogin>>, GGLoginBuilder extends AGGIDLoginHandler.AGGLoginBuilder<A, GGLogin>> extends LoginAdapter<T> {

    @Override
    public void create(final LoginListener listener) {
        // Stored before branching, because social callbacks and loginWithGGID read the field
        // rather than this parameter.
        this.listener = listener;
        if (isUseSocial()) {
            socialModule = getSocialModule();
            if (socialModule != null) {
                SocialListener<HashMap<String, Object>> socialListener = loginSocialListener();
                if (socialListener != null)  {
                    socialModule.login(socialListener);
                } else {
                    // A missing social module and a missing social listener both raise the
                    // subclass's msgNotSupport message through Utils.throwException.
                    Utils.throwException(new Exception(msgNotSupport()));
                }
            } else {
                Utils.throwException(new Exception(msgNotSupport()));
            }
        } else {
            loginWithGGID();
        }
    }

    protected void loginWithGGID() {
        // A null builder means the subclass had no credentials to send, for example an empty
        // token.
        AGGIDLoginHandler.AGGLoginBuilder builder = createLoginBuilder();
        if (builder != null) {
            GGIDPlatform.getInstance().authenticate(builder
                    .setPermission(getPermission())
                    .setLoginType(loginType())
                    .setListener(listener)
                    .setAuthConfiguration(getAuthConfiguration())
                    .build(loginClass()));
        } else {
            if (listener != null) {
                listener.onFail(new Error(Utils.getString(R.string.networkErrorMessage)));
            } else {
                // With no listener to tell, the SDK is closed if GTSDK.shared exists.
                if (GTSDK.shared != null) GTSDK.shared.close();
            }
        }
    }

    protected abstract GGLoginBuilder createLoginBuilder();

    protected abstract A getAuthConfiguration();

    protected abstract Class<GGLogin> loginClass();

    @Override
    protected abstract int loginType();

    @Override
    protected boolean isUseSocial() {
        return false;
    }

    protected String[] getPermission() {
        // Default profile scopes sent with every authenticate call unless a subclass overrides
        // this method.
        return new String[] {"profile.userid", "profile.displayname", "profile.avatar" };
    }

    @Override
    public void updateSession(UserInfo userInfo, LoginListener listener) {
        super.updateSession(userInfo, listener);
        // Runs the inherited session update first, then GGIDPlatform's.
        GGIDPlatform.getInstance().updateSession(userInfo, listener);
    }

    protected void executeLoginSuccessListener(LoginListener listener, UserInfo info) {
        if (listener != null) {
            listener.onSuccess(info);
        }
    }

    protected void executedLoginFailListener(LoginListener listener, Error err) {
        if (listener != null) {
            listener.onFail(err);
        }
    }
}
