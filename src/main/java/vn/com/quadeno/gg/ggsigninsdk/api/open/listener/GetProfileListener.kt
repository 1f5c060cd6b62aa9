/*
 * Answers a profile request with the Profile, or an error code and its message.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.open.listener

import vn.com.quadeno.gg.ggsigninsdk.api.model.Profile

interface GetProfileListener {
    fun onSuccess(profile: Profile)

    fun onError(errorCode: String, errorMessage: String)
}
