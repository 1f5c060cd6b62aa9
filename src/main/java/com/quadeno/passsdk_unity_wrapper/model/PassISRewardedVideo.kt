/*
 * The mutable fields start at 0 and null, so each event sets only what it carries.
 */
package com.quadeno.passsdk_unity_wrapper.model

/**
 * One IronSource event sent to the Unity game: its status code and what came with it.
 */
class PassISRewardedVideo {
    var rewardedVideoStatus: Int = 0
    var adInfo: String? = null
    var message: String? = null
    var placement: String? = null
}
