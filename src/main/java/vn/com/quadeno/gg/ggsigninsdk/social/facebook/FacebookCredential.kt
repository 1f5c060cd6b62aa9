package vn.com.quadeno.gg.ggsigninsdk.social.facebook

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

/** A Facebook access token. */
class FacebookCredential(token: String) : ExternalCredential(token, AuthMethod.FACEBOOK)
