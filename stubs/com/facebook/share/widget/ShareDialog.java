/*
 * Stand-in for the Facebook SDK's ShareDialog (Facebook sharing is a social service that can't be had here). No
 * screen: the device's Facebook user (the current AccessToken) posts the content at once, and the callback gets,
 * on the main thread, a post id made from that user and the content. A link must be http(s), a photo share needs
 * photos with an image; without a Facebook user, or with such content, the callback gets an error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    /**
     * Only FEED exists here; the real enum also has AUTOMATIC, NATIVE and WEB.
     */
    public enum Mode {
        FEED
    }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * callbackManager is ignored here; the real dialog registers with it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        post(content, "");
    }

    public void show(ShareContent content, Mode mode) {
        post(content, mode.name());
    }

    private void post(ShareContent content, String mode) {
        FacebookCallback<Sharer.Result> callback = this.callback;
        AccessToken token = AccessToken.getCurrentAccessToken();
        StringBuilder post = new StringBuilder(mode);
        String error = token == null ? "No Facebook user is logged in." : null;
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            if (!isWebUrl(link.getContentUrl())) error = "Content URL must be an http:// or https:// url.";
            post.append('|').append(link.getContentUrl()).append('|').append(link.getContentTitle())
                    .append('|').append(link.getContentDescription()).append('|').append(link.getImageUrl());
        } else if (content instanceof SharePhotoContent) {
            SharePhotoContent photos = (SharePhotoContent) content;
            if (photos.getPhotos().isEmpty()) error = "Must specify at least one photo.";
            for (SharePhoto photo : photos.getPhotos()) {
                if (photo.getImageUrl() == null || photo.getImageUrl().toString().isEmpty()) error = "A photo must have an image.";
                post.append('|').append(photo.getImageUrl()).append('|').append(photo.getCaption());
            }
        }
        String failure = error;
        String postId = token == null ? null
                : (token.getToken().hashCode() & 0xffffffffL) + "_" + (post.toString().hashCode() & 0xffffffffL);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (failure != null) callback.onError(new FacebookException(failure));
            else callback.onSuccess(new Sharer.Result(postId));
        });
    }

    private static boolean isWebUrl(Uri url) {
        return url != null && ("http".equals(url.getScheme()) || "https".equals(url.getScheme())) && url.getHost() != null;
    }
}
