package vn.com.quadeno.gg.ggsigninsdk.social.google

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

/** A Google ID token. */
class GoogleCredential(token: String) : ExternalCredential(token, AuthMethod.GOOGLE)
