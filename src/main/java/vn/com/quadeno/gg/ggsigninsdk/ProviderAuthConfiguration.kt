/*
 * login asks authProvider's loginHandler for a credential; a null authProvider makes login fail at
 * once with invalid_request.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

/**
 * Sign-in with an external provider's token; without a credential the provider's social login gets one first.
 */
class ProviderAuthConfiguration : AuthConfiguration() {
    var authProvider: AuthProvider? = null
}
