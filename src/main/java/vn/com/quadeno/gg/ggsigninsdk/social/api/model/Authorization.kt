/*
 * Immutable holder of authorization request values; it has no behavior and is visible only inside
 * the module.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.api.model

internal class Authorization(
    val allowedAuthMethod: Int,
    val clientId: String,
    val codeChallenge: String,
    val codeChallengeMethod: String,
    val evtm: String,
    val redirectUri: String,
    val responseType: String,
    val scope: String,
    val state: String,
)
