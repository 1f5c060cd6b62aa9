package vng.com.gtsdk.gtggidkit.handler;

import java.util.HashMap;

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK;
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener;
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult;

import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.GGIDAuthInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.gtggidkit.social.GGIDPlatform;

/**
 * A GG sign-in of one kind, made by its builder: login() signs in through the GG sign-in SDK with
 * the builder's configuration, then GGIDPlatform.getProfile completes the UserInfo and answers
 * the builder's listeners.
 */
public abstract class AGGIDLoginHandler<A extends AuthConfiguration, B extends AGGIDLoginHandler.AGGLoginBuilder<A, ?>> {
    protected B builder;

    public void login() {
        GgSignInSDK.INSTANCE.login(Utils.getActivity(), builder.permission, authConfiguration(), new OAuthCompleteListener() {
            @Override
            public void onSuccess(AuthenticationResult result) {
                UserInfo userInfo = new UserInfo();
                userInfo.type = builder.loginType;
                userInfo.ggAuthInfo = new GGIDAuthInfo(
                        result.getAccessToken(),
                        result.getTokenType(),
                        result.getRefreshToken(),
                        result.getSocialId(),
                        result.getSocialAccessToken(),
                        result.getSignInMethod());
                fillUserInfo(userInfo);
                GGIDPlatform.getInstance().getProfile(userInfo, builder.loginListener, builder.socialListener);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Utils.dismissLoading();
                ErrorCode code = ErrorCode.toErrorCode(errorCode);
                String message = code.getErrorCodeWithPrefix(errorMessage);
                if (builder.loginListener != null) builder.loginListener.onFail(new Error(message));
                if (builder.socialListener != null) {
                    if (code == ErrorCode.CANCEL_LOGIN_CODE) builder.socialListener.onCancel();
                    else builder.socialListener.onFail(message);
                }
            }
        });
    }

    /**
     * The configuration to sign in with; kinds that carry a provider credential attach it here.
     */
    protected A authConfiguration() {
        return builder.authConfiguration;
    }

    /**
     * Kinds that signed in with a social account add its details to the new UserInfo.
     */
    protected void fillUserInfo(UserInfo userInfo) {
    }

    public abstract static class AGGLoginBuilder<A extends AuthConfiguration, H extends AGGIDLoginHandler> {
        protected String[] permission;
        protected int loginType;
        protected LoginListener loginListener;
        protected SocialListener<HashMap<String, Object>> socialListener;
        protected A authConfiguration;

        public AGGLoginBuilder<A, H> setPermission(String[] permission) {
            this.permission = permission;
            return this;
        }

        public AGGLoginBuilder<A, H> setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public AGGLoginBuilder<A, H> setListener(LoginListener listener) {
            this.loginListener = listener;
            return this;
        }

        public AGGLoginBuilder<A, H> setListener(SocialListener<HashMap<String, Object>> listener) {
            this.socialListener = listener;
            return this;
        }

        public AGGLoginBuilder<A, H> setAuthConfiguration(A authConfiguration) {
            this.authConfiguration = authConfiguration;
            return this;
        }

        @SuppressWarnings("unchecked")
        public H build(Class<H> handlerClass) {
            try {
                H handler = handlerClass.getConstructor().newInstance();
                handler.builder = this;
                return handler;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
