/*
 * Logs each Facebook or Instagram call and forwards it to GTSDK with a PassResultListener, so
 * every outcome becomes one reply whose OK payload is the result's toString. Calls that open a
 * dialog or another app pass UnityPlayer.currentActivity, read at call time. The profile and
 * friends queries need no activity.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.unity3d.player.UnityPlayer
import vng.com.gtsdk.GTSDK

/**
 * Bridge from Unity calls to Facebook (Graph, game requests, sharing) and Instagram sharing. Each
 * answer goes back under the caller's identifier.
 */
class PassSDKSocialWrapper {
    fun fbGetProfile(identifier: String) {
        Log.d(TAG, "fbGetProfile")
        GTSDK.facebookGetProfile(PassResultListener(identifier))
    }

    fun fbGetFriends(offset: Int, count: Int, identifier: String) {
        Log.d(TAG, "fbGetFriends: $offset $count")
        // offset and count are passed on unchanged; no paging state is kept here.
        GTSDK.facebookGetFriends(offset, count, PassResultListener(identifier))
    }

    /**
     * i is the most friends the request may go to.
     */
    fun fbInviteFriends(message: String, maxRecipients: Int, identifier: String) {
        Log.d(TAG, "fbInviteFriends: $message $maxRecipients")
        // maxRecipients is passed on unchanged to GTSDK.facebookInviteFriends.
        GTSDK.facebookInviteFriends(UnityPlayer.currentActivity, message, maxRecipients, PassResultListener(identifier))
    }

    /**
     * identifier comes first here but last in the other calls, so the game must call with this
     * order.
     */
    fun fbSharePhoto(identifier: String, image: String, caption: String) {
        Log.d(TAG, "fbSharePhoto: $image $caption")
        GTSDK.facebookSharePhoto(UnityPlayer.currentActivity, image, caption, PassResultListener(identifier))
    }

    fun fbShareLink(url: String, title: String, imageUrl: String, des: String, identifier: String) {
        Log.d(TAG, "fbShareLink: $url")
        GTSDK.facebookShareLink(UnityPlayer.currentActivity, url, title, imageUrl, des, PassResultListener(identifier))
    }

    fun fbShareFeed(url: String, title: String, imageUrl: String, des: String, identifier: String) {
        Log.d(TAG, "fbShareFeed: $url")
        GTSDK.facebookShareFeed(UnityPlayer.currentActivity, url, title, imageUrl, des, PassResultListener(identifier))
    }

    fun igShareToStory(imageUri: String, identifier: String) {
        Log.d(TAG, "igShareToStory: $imageUri")
        GTSDK.instagramShareToStory(UnityPlayer.currentActivity, imageUri, PassResultListener(identifier))
    }

    fun igShareToFeed(imageUri: String, identifier: String) {
        Log.d(TAG, "igShareToFeed: $imageUri")
        GTSDK.instagramShareToFeed(UnityPlayer.currentActivity, imageUri, PassResultListener(identifier))
    }

    companion object {
        const val TAG = "PassSdkWrapper"
    }
}
