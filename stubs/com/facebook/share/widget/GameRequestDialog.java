/*
 * Stand-in for the Facebook SDK's GameRequestDialog (social service). No screen: the device's Facebook user (the
 * current AccessToken) sends the request to the first maxRecipients of their friends, as the Graph stand-in lists
 * them, and the callback gets, on the main thread, the recipients and a request id made from them and the message.
 * Without a Facebook user, a message or a recipient number of at least 1, the callback gets an error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    /**
     * callbackManager is ignored here; the real dialog registers with it and gets its answer
     * through onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        FacebookCallback<Result> callback = this.callback;
        AccessToken token = AccessToken.getCurrentAccessToken();
        String error = token == null ? "No Facebook user is logged in."
                : content.getMessage() == null || content.getMessage().isEmpty() ? "Parameter message is required."
                : content.getMaxRecipients() < 1 ? "Parameter maxRecipients must be at least 1." : null;
        GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(token, (friends, response) -> {
            if (callback == null) return;
            if (error != null || friends == null) {
                callback.onError(new FacebookException(error != null ? error : response.toString()));
                return;
            }
            List<String> recipients = new ArrayList<>();
            for (int i = 0; i < friends.length(); i++) recipients.add(friends.optJSONObject(i).optString("id"));
            String requestId = Long.toString((content.getMessage() + recipients).hashCode() & 0xffffffffL);
            callback.onSuccess(new Result(requestId, recipients));
        });
        Bundle parameters = new Bundle();
        parameters.putString("limit", String.valueOf(Math.max(0, content.getMaxRecipients())));
        friendsRequest.setParameters(parameters);
        friendsRequest.executeAsync();
    }
}
