/*
 * Wraps the Facebook SDK for a kit. Login, game requests and share dialogs all register on the one
 * CallbackManager, and onActivityResult feeds it. Their results therefore reach the listeners only
 * when the host forwards activity results here. Each of these callbacks goes through answer, which
 * maps the SDK result to what the listener expects. Profile and friends instead run as
 * asynchronous Graph requests with the current access token and answer the listener directly.
 */
package vng.com.gtsdk.gtfacebookkit.social;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * Facebook login, the Graph profile and friends, game requests and sharing. The login result map
 * holds the AccessToken under "token".
 */
public class GTFacebookSocial extends SocialModule {
    /**
     * Created once per kit and shared by every callback registered below.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public GTFacebookSocial(Application app, JSONObject options) {
        // optString gives an empty string when facebookAppId is missing.
        socialAppID = options.optString("facebookAppId");
    }

    @Override
    public void login(final SocialListener<HashMap<String, Object>> listener) {
        // Registered before the login starts, so the login screen's result has a handler when it
        // comes back through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, answer(listener, (LoginResult loginResult) -> {
            HashMap<String, Object> result = new HashMap<>();
            result.put("token", loginResult.getAccessToken());
            return result;
        }));
        // Asks only for the public profile and email read permissions, from the current activity.
        LoginManager.getInstance().logInWithReadPermissions(Utils.getActivity(), Arrays.asList("public_profile", "email"));
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The logged-in Facebook user's id, name and email.
     */
    public void getProfile(final SocialListener<JSONObject> listener) {
        // A null object means the request failed; the response's text becomes the failure message.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
            if (object != null) listener.onSuccess(object);
            else listener.onFail(response.toString());
        });
        Bundle parameters = new Bundle();
        // Limits the reply to these three fields.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * At most count of the user's friends (id and name), from the offset-th.
     */
    public void getFriends(int offset, int count, final SocialListener<JSONArray> listener) {
        GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), (objects, response) -> {
            if (objects != null) listener.onSuccess(objects);
            else listener.onFail(response.toString());
        });
        Bundle parameters = new Bundle();
        // For example, offset 20 and count 10 are sent as offset=20 and limit=10.
        parameters.putString("offset", String.valueOf(offset));
        parameters.putString("limit", String.valueOf(count));
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends a game request with the message to at most maxRecipients friends; the answer holds
     * the requestId and the recipients.
     */
    public void inviteFriends(Activity activity, String message, int maxRecipients, final SocialListener<JSONObject> listener) {
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, answer(listener, result -> {
            HashMap<String, Object> request = new HashMap<>();
            request.put("requestId", result.getRequestId());
            // The recipient ids become a JSON array beside the request id in the answer.
            request.put("recipients", new JSONArray(result.getRequestRecipients()));
            return new JSONObject(request);
        }));
        // The answer comes back through the callback registered above.
        dialog.show(new GameRequestContent.Builder().setMessage(message).setMaxRecipients(maxRecipients).build());
    }

    public void sharePhoto(Activity activity, String image, String caption, SocialListener<JSONObject> listener) {
        // The image string is parsed as a URI and used as the photo's image URL.
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.parse(image)).setCaption(caption).build();
        // A null mode shows the dialog in its default mode.
        share(activity, new SharePhotoContent.Builder().addPhoto(photo).build(), null, listener);
    }

    /**
     * Shares the link through the share dialog, or in the feed dialog when feed is true.
     */
    public void shareLink(Activity activity, String url, String title, String imageUrl, String des, boolean feed, SocialListener<JSONObject> listener) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setContentTitle(title)
                .setImageUrl(Uri.parse(imageUrl))
                .setContentDescription(des)
                .build();
        // Without feed the mode is null and the dialog uses its default mode; with feed it is
        // forced to FEED.
        share(activity, content, feed ? ShareDialog.Mode.FEED : null, listener);
    }

    /**
     * The answer holds the postId.
     */
    private void share(Activity activity, ShareContent content, ShareDialog.Mode mode, final SocialListener<JSONObject> listener) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, answer(listener,
                (Sharer.Result result) -> new JSONObject(Collections.singletonMap("postId", result.getPostId()))));
        if (mode == null) dialog.show(content);
        else dialog.show(content, mode);
    }

    /**
     * A login's or dialog's callback answering the listener with what the result maps to.
     */
    private static <R, T> FacebookCallback<R> answer(final SocialListener<T> listener, final Function<R, T> answer) {
        // Success maps the SDK result through the given function before answering; cancel passes
        // straight through, and an error passes on its message.
        return new FacebookCallback<R>() {
            @Override
            public void onSuccess(R result) {
                listener.onSuccess(answer.apply(result));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFail(error.getMessage());
            }
        };
    }
}
