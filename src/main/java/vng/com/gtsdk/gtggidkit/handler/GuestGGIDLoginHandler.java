/*
 * Handler for the guest kind. It adds no builder settings and no fillUserInfo, so the user carries
 * only its type and GG tokens.
 */
package vng.com.gtsdk.gtggidkit.handler;

import vn.com.quadeno.gg.ggsigninsdk.GuestAuthConfiguration;

/**
 * Guest sign-in: the GG sign-in keeps the guest identity of this device.
 */
public class GuestGGIDLoginHandler extends AGGIDLoginHandler<GuestAuthConfiguration, GuestGGIDLoginHandler.GuestGGIDLoginBuilder> {
    public static class GuestGGIDLoginBuilder extends AGGLoginBuilder<GuestAuthConfiguration, GuestGGIDLoginHandler> {
    }
}
