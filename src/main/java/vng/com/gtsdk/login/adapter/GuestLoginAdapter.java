/*
 * Logs in as a guest directly through GGIDPlatform using a GuestAuthConfiguration. isUseSocial
 * keeps the base default of false, so create calls loginWithGGID at once without any social
 * module.
 */
package vng.com.gtsdk.login.adapter;

import vn.com.quadeno.gg.ggsigninsdk.GuestAuthConfiguration;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.gtsdk.gtggidkit.handler.GuestGGIDLoginHandler;

/**
 * Description: Guest adapter login
 */

public class GuestLoginAdapter extends GGIDPlatformLoginAdapter<SocialModule, GuestAuthConfiguration, GuestGGIDLoginHandler, GuestGGIDLoginHandler.GuestGGIDLoginBuilder> {
    @Override
    protected Class<GuestGGIDLoginHandler> loginClass() {
        return GuestGGIDLoginHandler.class;
    }

    @Override
    protected GuestAuthConfiguration getAuthConfiguration() {
        return new GuestAuthConfiguration();
    }

    @Override
    protected GuestGGIDLoginHandler.GuestGGIDLoginBuilder createLoginBuilder() {
        return new GuestGGIDLoginHandler.GuestGGIDLoginBuilder();
    }

    @Override
    protected int loginType() {
        // Type 5, sent to the builder by loginWithGGID.
        return 5;
    }

    /**
     * Session update runs the whole guest login again instead of calling
     * GGIDPlatform.updateSession.
     */
    @Override
    public void updateSession(UserInfo userInfo, LoginListener listener) {
        // Set first, because loginWithGGID passes the listener field to the builder, not this
        // parameter.
        this.listener = listener;
        loginWithGGID();
    }
}
