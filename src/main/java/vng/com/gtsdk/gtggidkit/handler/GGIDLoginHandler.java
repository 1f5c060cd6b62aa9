/*
 * Adds no builder settings or fillUserInfo; the user carries only type and GG tokens.
 */
package vng.com.gtsdk.gtggidkit.handler;

import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration;

/**
 * Sign-in with a GG account.
 */
public class GGIDLoginHandler extends AGGIDLoginHandler<GGAuthConfiguration, GGIDLoginHandler.GGIDLoginBuilder> {
    public static class GGIDLoginBuilder extends AGGLoginBuilder<GGAuthConfiguration, GGIDLoginHandler> {
    }
}
