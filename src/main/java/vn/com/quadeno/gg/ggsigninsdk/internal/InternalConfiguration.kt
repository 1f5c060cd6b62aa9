/*
 * Both values are mutable, and createRetrofit reads oauthDomain whenever it builds a client.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

/**
 * Where the SDK signs in: the GG app that may answer the in-app intent, and the sign-in server's base URL.
 */
object InternalConfiguration {
    var ggAppId = "vn.com.quadeno.gg"

    var oauthDomain = "https://oauth.gg.quadeno.com.vn"
}
