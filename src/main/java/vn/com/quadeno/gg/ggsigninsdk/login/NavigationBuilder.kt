/*
 * Turns a LoginInfo into either an explicit Android intent aimed at the package in
 * InternalConfiguration.ggAppId or a browser URL. Both carry the same OAuth authorization-code
 * request, read from GgSignInSDKInfoManager: an S256 code challenge, state, redirect URL, scope
 * and allowed social channel flag. Only Gg logins get an intent. The browser path handles all
 * three LoginInfo kinds: it builds the Gg URL itself and reuses the given URL for Social and
 * PlayNow. Each intent and each browser URL gets fresh tracking metadata from
 * createTrackingMetadata at build time.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.content.Intent
import android.net.Uri

import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

internal const val AUTH_METHOD = "auth_method"
internal const val LANGUAGE = "lang"
internal const val SCOPE = "scope"
internal const val GG_OAUTH_LOGIN_ACTION = "vn.com.quadeno.gg.intent.action.OAUTH_LOGIN"
internal const val CLIENT_ID = "client_id"
internal const val REDIRECT_URL = "redirect_uri"
internal const val CODE_CHALLENGE = "code_challenge"
internal const val CODE_CHALLENGE_METHOD = "code_challenge_method"
const val STATE = "state"
internal const val EVENT_METADATA = "evtm"
internal const val RESPONSE_TYPE = "response_type"
internal const val ALLOWED_SOCIAL_AUTH_METHOD = "allowed_auth_method"

object NavigationBuilder {

    /**
     * Returns null for Social and PlayNow, so only a Gg login yields an intent. Unlike the browser
     * URL, the auth method and language are always put, even for AuthMethod.GG or an empty
     * language. The social channel flag goes in as whatever type getSocialLoginChannelFlag
     * returns, not as a string.
     */
    fun buildInAppIntent(loginInfo: LoginInfo): Intent? {
        if (loginInfo !is LoginInfo.Gg) return null
        return Intent(GG_OAUTH_LOGIN_ACTION)
            .setPackage(InternalConfiguration.ggAppId)
            .putExtra(CLIENT_ID, GgSignInSDKInfoManager.appId)
            .putExtra(REDIRECT_URL, GgSignInSDKInfoManager.redirectUrl)
            .putExtra(SCOPE, getScope())
            .putExtra(CODE_CHALLENGE, GgSignInSDKInfoManager.codeChallenge)
            .putExtra(CODE_CHALLENGE_METHOD, "S256")
            .putExtra(STATE, GgSignInSDKInfoManager.state)
            .putExtra(RESPONSE_TYPE, "code")
            .putExtra(EVENT_METADATA, GgSignInSDKInfoManager.createTrackingMetadata())
            .putExtra(AUTH_METHOD, loginInfo.authMethod.methodName)
            .putExtra(LANGUAGE, GgSignInSDKInfoManager.language)
            .putExtra(
                ALLOWED_SOCIAL_AUTH_METHOD,
                GgSDKUtils.getSocialLoginChannelFlag(GgSignInSDKInfoManager.socialLoginChannels)
            )
    }

    fun buildBrowserUrlLogin(loginInfo: LoginInfo): String {
        // The when has no else branch, so a new LoginInfo subtype will not compile until it gets a
        // branch here.
        val urlLogin = when (loginInfo) {
            is LoginInfo.Gg -> buildGgLoginUrl(loginInfo)
            is LoginInfo.Social -> loginInfo.url
            is LoginInfo.PlayNow -> loginInfo.url
        }
        return appendMetadata(urlLogin)
    }

    /**
     * Keeps any query the given URL already has and appends evtm after it, with the value encoded
     * by Uri.Builder.
     */
    private fun appendMetadata(url: String): String {
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter(EVENT_METADATA, GgSignInSDKInfoManager.createTrackingMetadata())
            .build().toString()
    }

    fun buildGgLoginUrl(loginInfo: LoginInfo.Gg): String {
        val scope = getScope()
        val loginUrl = "${InternalConfiguration.oauthDomain}/oauth/v1/authorize?"
        val uriBuilder = Uri.parse(loginUrl).buildUpon()
        uriBuilder.appendQueryParameter(RESPONSE_TYPE, "code")
            .appendQueryParameter(CLIENT_ID, GgSignInSDKInfoManager.appId)
            .appendQueryParameter(REDIRECT_URL, GgSignInSDKInfoManager.redirectUrl)
            .appendQueryParameter(SCOPE, scope)
            .appendQueryParameter(STATE, GgSignInSDKInfoManager.state)
            .appendQueryParameter(CODE_CHALLENGE, GgSignInSDKInfoManager.codeChallenge)
            .appendQueryParameter(CODE_CHALLENGE_METHOD, "S256")
            .appendQueryParameter(
                ALLOWED_SOCIAL_AUTH_METHOD,
                GgSDKUtils.getSocialLoginChannelFlag(GgSignInSDKInfoManager.socialLoginChannels).toString()
            )
        // The default GG method is left implicit, and only other methods are named in the URL.
        if (loginInfo.authMethod != AuthMethod.GG) {
            uriBuilder.appendQueryParameter(AUTH_METHOD, loginInfo.authMethod.methodName)
        }
        if (GgSignInSDKInfoManager.language.isNotEmpty()) {
            uriBuilder.appendQueryParameter(LANGUAGE, GgSignInSDKInfoManager.language)
        }
        return uriBuilder.build().toString()
    }

    /**
     * The intent and the URL both take their scope from here, so they always send the same scope
     * string.
     */
    private fun getScope(): String {
        return GgSDKUtils.getScopeWithSpaces(GgSignInSDKInfoManager.scope)
    }
}
