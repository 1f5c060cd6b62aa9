@file:JvmName("NavigationBuilderKt")

package vn.com.quadeno.gg.ggsigninsdk.login

internal const val AUTH_METHOD = "auth_method"
internal const val LANGUAGE = "lang"
internal const val SCOPE = "scope"
/**
 * Resolved together with the package set in buildInAppIntent.
 */
internal const val GG_OAUTH_LOGIN_ACTION = "vn.com.quadeno.gg.intent.action.OAUTH_LOGIN"
internal const val CLIENT_ID = "client_id"
internal const val REDIRECT_URL = "redirect_uri"
internal const val CODE_CHALLENGE = "code_challenge"
internal const val CODE_CHALLENGE_METHOD = "code_challenge_method"
/**
 * Public, unlike the other keys, so code outside this module can use the same name.
 */
const val STATE = "state"
internal const val EVENT_METADATA = "evtm"
internal const val RESPONSE_TYPE = "response_type"
internal const val ALLOWED_SOCIAL_AUTH_METHOD = "allowed_auth_method"
