/*
 * Handler for the Apple kind. It adds no builder settings and no fillUserInfo, so the UserInfo
 * carries only its type and GG tokens before getProfile.
 */
package vng.com.gtsdk.gtggidkit.handler;

import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration;

/**
 * Sign in with Apple through the GG sign-in (the configuration's AuthMethod.APPLE).
 */
public class AppleGGIDLoginHandler extends AGGIDLoginHandler<GGAuthConfiguration, AppleGGIDLoginHandler.GGIDAppleLoginBuilder> {
    public static class GGIDAppleLoginBuilder extends AGGLoginBuilder<GGAuthConfiguration, AppleGGIDLoginHandler> {
    }
}
