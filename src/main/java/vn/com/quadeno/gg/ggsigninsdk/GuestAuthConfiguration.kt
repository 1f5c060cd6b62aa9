package vn.com.quadeno.gg.ggsigninsdk

/**
 * Guest sign-in; the guest stays the same user on this device and app.
 */
class GuestAuthConfiguration : AuthConfiguration()
