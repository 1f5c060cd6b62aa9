/*
 * Holds Zalo login state as a ConfigBase that reports its own class: code verifier and challenge,
 * OAuth code, login channel name, guest flag and access token.
 */
package vng.com.sdk.internal

internal data class ZaloConfig(
	var codeVerifier: String? = null,//verifier code cho zalo
	var oauthCode: String? = null,
	var loginChannelName: String? = null,
	var isGuestCert: Int = 0,
	var codeChallenge: String? = null,//challenge code cho zalo
	var zaloAccessToken: ZaloAccessToken? = null
): ConfigBase<ZaloConfig>() {
	override fun getConfigClass(): Class<ZaloConfig> {
		return ZaloConfig::class.java
	}
}
