package com.quadeno.passsdk_unity_wrapper

// PLACEHOLDER until issue 6 (social): only the calls PassSDKWrapper makes, each answering that it isn't available yet.
class PassSDKSocialWrapper {
    fun fbGetProfile(identifier: String) = notAvailableYet("fbGetProfile", identifier)

    fun fbGetFriends(offset: Int, count: Int, identifier: String) = notAvailableYet("fbGetFriends", identifier)

    fun fbInviteFriends(message: String, i: Int, identifier: String) = notAvailableYet("fbInviteFriends", identifier)

    fun fbSharePhoto(identifier: String, image: String, caption: String) = notAvailableYet("fbSharePhoto", identifier)

    fun fbShareLink(url: String, title: String, imageUrl: String, des: String, identifier: String) =
        notAvailableYet("fbShareLink", identifier)

    fun fbShareFeed(url: String, title: String, imageUrl: String, des: String, identifier: String) =
        notAvailableYet("fbShareFeed", identifier)

    fun igShareToStory(imageUri: String, identifier: String) = notAvailableYet("igShareToStory", identifier)

    fun igShareToFeed(imageUri: String, identifier: String) = notAvailableYet("igShareToFeed", identifier)
}
