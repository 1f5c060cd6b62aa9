package vng.com.gtsdk.gtggidkit.handler;

import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration;
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleAuthProvider;

import vng.com.gtsdk.core.model.UserInfo;

/**
 * Sign-in with the Google account's access token as the provider credential.
 */
public class GoogleGGIDLoginHandler extends AGGIDLoginHandler<ProviderAuthConfiguration, GoogleGGIDLoginHandler.GoogleGGIDLoginBuilder> {
    @Override
    protected ProviderAuthConfiguration authConfiguration() {
        ProviderAuthConfiguration configuration = builder.authConfiguration;
        configuration.setAuthProvider(builder.authProvider);
        return configuration;
    }

    @Override
    protected void fillUserInfo(UserInfo userInfo) {
        userInfo.token = builder.token;
        userInfo.email = builder.email;
        userInfo.socialId = builder.socialId;
    }

    public static class GoogleGGIDLoginBuilder extends AGGLoginBuilder<ProviderAuthConfiguration, GoogleGGIDLoginHandler> {
        private String token;
        private String email;
        private String accessToken;
        private String socialId;
        private GoogleAuthProvider authProvider;

        public GoogleGGIDLoginBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public GoogleGGIDLoginBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public GoogleGGIDLoginBuilder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GoogleGGIDLoginBuilder setSocialId(String socialId) {
            this.socialId = socialId;
            return this;
        }

        public GoogleGGIDLoginBuilder setAuthProvider(GoogleAuthProvider authProvider) {
            this.authProvider = authProvider;
            return this;
        }
    }
}
