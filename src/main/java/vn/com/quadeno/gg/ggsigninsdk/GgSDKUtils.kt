/*
 * Encodes channel lists and scopes into request values: [FACEBOOK, ZING] gives 1 or 4, which is 5;
 * an empty array gives 0, and repeated channels change nothing.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.model.SocialLoginChannel

object GgSDKUtils {
    /** One bit per channel, by its order in SocialLoginChannel. */
    fun getSocialLoginChannelFlag(channels: Array<SocialLoginChannel>): Int =
        channels.fold(0) { flag, channel -> flag or (1 shl channel.ordinal) }

    /** The OAuth scope parameter: scopes separated by spaces. */
    fun getScopeWithSpaces(scope: Array<String>): String = scope.joinToString(" ")
}
