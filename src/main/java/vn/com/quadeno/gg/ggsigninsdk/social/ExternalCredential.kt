package vn.com.quadeno.gg.ggsigninsdk.social

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod

/** A provider's token that the sign-in server exchanges for a GG sign-in. */
abstract class ExternalCredential internal constructor(val token: String, internal val authMethod: AuthMethod)
