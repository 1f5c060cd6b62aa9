package vn.com.quadeno.gg.ggsigninsdk

/**
 * Mutable settings holder; both fields keep their defaults until assigned.
 */
open class AuthConfiguration {
    /**
     * The redirect URL. Defaults to an empty String.
     */
    var redirectUrl = ""

    /**
     * Whether to store the user's access token. Defaults to false.
     */
    var storeAccessToken = false

}
