/*
 * Reordering changes the bits: FACEBOOK is 1, GOOGLE 2, ZING 4 and APPLE 8.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

/**
 * The social channels the authorize page may offer; each is one bit of allowed_auth_method, by its order here.
 */
enum class SocialLoginChannel {
    FACEBOOK,
    GOOGLE,
    ZING,
    APPLE
}
