/*
 * Runs three kinds of sign-in through one token endpoint: a guest by device id, an external
 * provider's token, and the app or browser authorize page, whose code is exchanged afterwards. For
 * the page flow, the configuration and listener wait in pendingLogin until GgAuthorizationActivity
 * calls completeLogin or cancelLogin. requestToken is the one place that adds the client
 * credentials, calls the server and may store the access token. The access token and the guest id
 * share one private preferences file.
 */
package vn.com.quadeno.gg.ggsigninsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.UUID
import vn.com.quadeno.gg.ggsigninsdk.api.GgApi
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.common.deliver
import vn.com.quadeno.gg.ggsigninsdk.error.GgErrorCode
import vn.com.quadeno.gg.ggsigninsdk.error.GgSdkNotInitializedException
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.login.GgAuthorizationActivity
import vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo
import vn.com.quadeno.gg.ggsigninsdk.login.NavigationBuilder
import vn.com.quadeno.gg.ggsigninsdk.login.STATE

/**
 * The GG sign-in entry point. initialize must run first: until then login, getProfile and logout throw
 * GgSdkNotInitializedException. Listeners are called on the main thread.
 */
object GgSignInSDK {
    private const val PREFERENCES = "vn.com.quadeno.gg.ggsigninsdk"
    private const val ACCESS_TOKEN = "access_token"
    private const val GUEST_DEVICE_ID = "guest_device_id"

    /**
     * The application context; whether it is set is the initialization check in requireContext.
     */
    private var context: Context? = null
    private var configuration = GgConfiguration()
    /**
     * Holds at most one page sign-in; a new one replaces the pair, and completion or cancel clears
     * it.
     */
    private var pendingLogin: Pair<AuthConfiguration, OAuthCompleteListener>? = null

    /** Reads the app id and client token from the manifest meta-data vn.com.quadeno.gg.ggsigninsdk.appId/.clientToken. */
    fun initialize(context: Context) {
        GgSignInSDKInfoManager.initialize(context)
        this.context = context.applicationContext
    }

    fun setConfiguration(configuration: GgConfiguration) {
        this.configuration = configuration
    }

    fun setLanguage(language: String) {
        GgSignInSDKInfoManager.language = language
    }

    fun setSupportedSocialLoginChannels(channels: Array<SocialLoginChannel>) {
        GgSignInSDKInfoManager.socialLoginChannels = channels
    }

    /**
     * GGAuthConfiguration (or a plain AuthConfiguration): the authorize page, in the GG app when it answers, else in
     * the browser; the redirect comes back to GgAuthorizationActivity. ProviderAuthConfiguration: the provider's
     * token, from its social login when no credential is given. GuestAuthConfiguration: this device's guest.
     */
    fun login(activity: Activity, scopes: Array<String>, configuration: AuthConfiguration, listener: OAuthCompleteListener) {
        // Throws GgSdkNotInitializedException before any state changes.
        val context = requireContext()
        GgSignInSDKInfoManager.startLogin(scopes, configuration.redirectUrl.ifEmpty { "${context.packageName}.ggsignin://oauth" })
        // Guest and provider are matched first, so GGAuthConfiguration and any other subclass fall
        // through to the page flow.
        when (configuration) {
            is GuestAuthConfiguration -> requestToken(
                mapOf("grant_type" to "guest", "device_id" to guestDeviceId(context)), configuration, listener
            )
            is ProviderAuthConfiguration -> {
                val provider = configuration.authProvider
                    ?: return listener.onError("invalid_request", "ProviderAuthConfiguration has no authProvider")
                // The credential is exchanged as an external_token grant named by its authMethod;
                // errors from the provider reach the listener unchanged.
                provider.loginHandler(activity, scopes.toList()).handle(
                    onSuccess = { credential ->
                        requestToken(
                            mapOf(
                                "grant_type" to "external_token",
                                "provider" to credential.authMethod.methodName,
                                "token" to credential.token
                            ), configuration, listener
                        )
                    },
                    onError = listener::onError
                )
            }
            else -> {
                val loginInfo = LoginInfo.Gg((configuration as? GGAuthConfiguration)?.authMethod ?: AuthMethod.GG)
                // The in-app intent is used only when some activity resolves it; otherwise the
                // authorize page opens in the browser.
                val authIntent = NavigationBuilder.buildInAppIntent(loginInfo)
                    ?.takeIf { it.resolveActivity(activity.packageManager) != null }
                    ?: Intent(Intent.ACTION_VIEW, Uri.parse(NavigationBuilder.buildBrowserUrlLogin(loginInfo)))
                // Stored before the activity starts, so the redirect can find its listener.
                pendingLogin = configuration to listener
                activity.startActivity(GgAuthorizationActivity.newIntent(activity, authIntent))
            }
        }
    }

    fun getProfile(tokenType: String, accessToken: String, listener: GetProfileListener) {
        // Serves only as the initialization check; tokenType Bearer with token abc sends the
        // header "Bearer abc".
        requireContext()
        GgApi.create().profile("$tokenType $accessToken").deliver(listener::onSuccess, listener::onError)
    }

    /** Forgets the stored access token and any sign-in in progress. */
    @Throws(GgSdkNotInitializedException::class)
    fun logout() {
        // apply writes in the background; the guest device id is kept, so a later guest sign-in
        // returns the same user.
        preferences(requireContext()).edit().remove(ACCESS_TOKEN).apply()
        pendingLogin = null
    }

    /** The redirect of the sign-in in progress: state checked, then the code exchanged with the PKCE verifier. */
    internal fun completeLogin(redirect: Uri) {
        // A redirect that arrives with no sign-in in progress is ignored.
        val (configuration, listener) = pendingLogin ?: return
        // Cleared before answering, so a repeated redirect or a cancel cannot answer the same
        // listener twice.
        pendingLogin = null
        val error = redirect.getQueryParameter("error")
        when {
            // State is checked first, so a redirect from another sign-in is rejected even when it
            // carries an error; a missing code is sent as an empty string.
            redirect.getQueryParameter(STATE) != GgSignInSDKInfoManager.state ->
                listener.onError(GgErrorCode.INVALID_STATE, "The redirect's state does not match the sign-in's")
            error != null -> listener.onError(error, redirect.getQueryParameter("error_description").orEmpty())
            else -> requestToken(
                mapOf(
                    "grant_type" to "authorization_code",
                    "code" to redirect.getQueryParameter("code").orEmpty(),
                    "redirect_uri" to GgSignInSDKInfoManager.redirectUrl,
                    "code_verifier" to GgSignInSDKInfoManager.codeVerifier
                ), configuration, listener
            )
        }
    }

    /** The user left the authorize page without a redirect. */
    internal fun cancelLogin() {
        val (_, listener) = pendingLogin ?: return
        pendingLogin = null
        listener.onError(GgErrorCode.CANCELLED, "The sign-in was cancelled")
    }

    internal fun requestToken(fields: Map<String, String>, configuration: AuthConfiguration?, listener: OAuthCompleteListener) {
        val client = mapOf("client_id" to GgSignInSDKInfoManager.appId, "client_secret" to GgSignInSDKInfoManager.clientToken)
        // With Map plus, the client fields win when a key appears in both maps.
        GgApi.create().token(fields + client).deliver(
            onSuccess = { result: AuthenticationResult ->
                if (configuration?.storeAccessToken == true) {
                    context?.let { preferences(it).edit().putString(ACCESS_TOKEN, result.accessToken).apply() }
                }
                listener.onSuccess(result)
            },
            onError = listener::onError
        )
    }

    private fun requireContext(): Context = context ?: throw GgSdkNotInitializedException()

    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The guest is this device's: one id kept for the app. */
    private fun guestDeviceId(context: Context): String {
        val preferences = preferences(context)
        // The first guest sign-in creates and saves a random UUID, and later ones reuse it until
        // the app's data is cleared.
        return preferences.getString(GUEST_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(GUEST_DEVICE_ID, it).apply() }
    }
}
