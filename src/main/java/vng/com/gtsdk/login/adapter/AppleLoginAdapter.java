/*
 * Plugs Apple sign-in into the shared GGID login flow by giving the base class the Apple handler
 * class, its builder and an auth configuration set to the Apple method. Because isUseSocial
 * returns false, the inherited create skips any social module login and calls loginWithGGID at
 * once. The builder carries no token, so the Apple sign-in itself runs inside the GGID handler.
 */
package vng.com.gtsdk.login.adapter;

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod;
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.gtapplekit.social.GTAppleSocial;
import vng.com.gtsdk.gtggidkit.handler.AppleGGIDLoginHandler;

/**
 * Description: Apple adapter login
 */

public class AppleLoginAdapter extends GGIDPlatformLoginAdapter<GTAppleSocial, GGAuthConfiguration, AppleGGIDLoginHandler, AppleGGIDLoginHandler.GGIDAppleLoginBuilder> {
    @Override
    public void create(LoginListener listener) {
        // Behaves exactly like the inherited create.
        super.create(listener);
    }

    @Override
    protected Class<AppleGGIDLoginHandler> loginClass() {
        return AppleGGIDLoginHandler.class;
    }

    @Override
    protected GGAuthConfiguration getAuthConfiguration() {
        GGAuthConfiguration configuration = new GGAuthConfiguration();
        // The only Apple-specific setting; loginWithGGID hands this configuration to the builder
        // through setAuthConfiguration.
        configuration.setAuthMethod(AuthMethod.APPLE);
        return configuration;
    }

    @Override
    protected AppleGGIDLoginHandler.GGIDAppleLoginBuilder createLoginBuilder() {
        return new AppleGGIDLoginHandler.GGIDAppleLoginBuilder();
    }

    @Override
    protected Class<?> moduleClass() {
        return GTAppleSocial.class;
    }

    @Override
    protected boolean isUseSocial() {
        return false;
    }

    @Override
    protected int loginType() {
        // Sent to the builder as the login type by loginWithGGID.
        return 7;
    }

    @Override
    protected String msgNotSupport() {
        return "Apple kit not found.";
    }
}
