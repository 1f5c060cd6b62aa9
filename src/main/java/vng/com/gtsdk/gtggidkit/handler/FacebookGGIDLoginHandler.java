package vng.com.gtsdk.gtggidkit.handler;

import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookAuthProvider;

import vng.com.gtsdk.core.model.UserInfo;

/**
 * Sign-in with the Facebook account's token as the provider credential.
 */
public class FacebookGGIDLoginHandler extends AGGIDLoginHandler<ProviderAuthConfiguration, FacebookGGIDLoginHandler.FacebookGGIDLoginBuilder> {
    @Override
    protected ProviderAuthConfiguration authConfiguration() {
        ProviderAuthConfiguration configuration = builder.authConfiguration;
        configuration.setAuthProvider(builder.authProvider);
        return configuration;
    }

    @Override
    protected void fillUserInfo(UserInfo userInfo) {
        userInfo.token = builder.token;
        userInfo.socialId = builder.socialId;
    }

    public static class FacebookGGIDLoginBuilder extends AGGLoginBuilder<ProviderAuthConfiguration, FacebookGGIDLoginHandler> {
        private FacebookAuthProvider authProvider;
        private String token;
        private String tokenForBusiness;
        private String socialId;

        public FacebookGGIDLoginBuilder setAuthProvider(FacebookAuthProvider authProvider) {
            this.authProvider = authProvider;
            return this;
        }

        public FacebookGGIDLoginBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public FacebookGGIDLoginBuilder setTokenForBusiness(String tokenForBusiness) {
            this.tokenForBusiness = tokenForBusiness;
            return this;
        }

        public FacebookGGIDLoginBuilder setSocialId(String socialId) {
            this.socialId = socialId;
            return this;
        }
    }
}
