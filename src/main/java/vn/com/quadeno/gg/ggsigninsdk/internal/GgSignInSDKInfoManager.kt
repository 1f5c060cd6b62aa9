/*
 * Process-wide mutable state shared by the sign-in flow. initialize loads the app's identity from
 * the manifest, startLogin must run before each authorization so the verifier, challenge and state
 * belong to that attempt, and later steps read these fields back. A new startLogin replaces the
 * values of any attempt still open.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import com.google.gson.Gson
import java.security.MessageDigest
import java.security.SecureRandom
import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel

/**
 * The app's sign-in identity (manifest meta-data) and the values of the sign-in in progress: PKCE verifier and
 * its S256 challenge, state, scope and redirect URL.
 */
internal object GgSignInSDKInfoManager {
    var appId = ""
    var clientToken = ""
    var language = ""
    var socialLoginChannels: Array<SocialLoginChannel> = emptyArray()

    var scope: Array<String> = emptyArray()
    var redirectUrl = ""
    var codeVerifier = ""
    var codeChallenge = ""
    var state = ""

    fun initialize(context: Context) {
        // metaData is null when the manifest has none, and then both values are left empty.
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // get(), not getString(): aapt stores an all-digit value as a number.
        appId = metaData?.get("vn.com.quadeno.gg.ggsigninsdk.appId")?.toString().orEmpty()
        clientToken = metaData?.get("vn.com.quadeno.gg.ggsigninsdk.clientToken")?.toString().orEmpty()
    }

    /** Fresh PKCE values and state for one sign-in. */
    fun startLogin(scope: Array<String>, redirectUrl: String) {
        this.scope = scope
        this.redirectUrl = redirectUrl
        // 32 random bytes in unpadded URL-safe Base64 give a 43-character verifier.
        codeVerifier = randomString(32)
        // The challenge is the SHA-256 of the verifier's ASCII bytes, encoded the same way; the 32
        // digest bytes again give 43 characters.
        codeChallenge = base64Url(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)))
        // 16 random bytes give a 22-character state.
        state = randomString(16)
    }

    /**
     * The fields are read on each call, so a language set later shows up; an unset language is
     * sent as an empty string.
     */
    fun createTrackingMetadata(): String = Gson().toJson(
        mapOf(
            "app_id" to appId,
            "platform" to "android",
            "device_model" to Build.MODEL,
            "os_version" to Build.VERSION.RELEASE,
            "lang" to language,
        )
    )

    private fun randomString(bytes: Int) = base64Url(ByteArray(bytes).also { SecureRandom().nextBytes(it) })

    private fun base64Url(bytes: ByteArray) =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}
