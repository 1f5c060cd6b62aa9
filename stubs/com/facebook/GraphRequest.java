/*
 * Stand-in for the Facebook SDK's GraphRequest (the Graph API is a sign-in service that can't be had here):
 * a "me" request answers, on the main thread, the requested fields of the Facebook user behind the current token,
 * each computed from that token; a "my friends" request answers that user's friends (5 to 20, each made from the
 * token and its place) from "offset", at most "limit" of them; any other token is refused.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        GraphRequest request = new GraphRequest(accessToken, null);
        request.friendsCallback = callback;
        return request;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken current = AccessToken.getCurrentAccessToken();
            // The real SDK sends the given token to the server rather than comparing it with the
            // current one; here any mismatch gives a null result.
            if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
                if (friendsCallback != null) friendsCallback.onCompleted(null, new GraphResponse("Invalid OAuth access token."));
                else callback.onCompleted(null, new GraphResponse("Invalid OAuth access token."));
                return;
            }
            // Data here is derived from the token's hash rather than fetched; for example, the id
            // modulo 16 plus 5 gives 5 to 20 friends.
            String id = Long.toString(accessToken.getToken().hashCode() & 0xffffffffL);
            JSONObject me = new JSONObject();
            try {
                if (friendsCallback != null) {
                    JSONArray friends = new JSONArray();
                    int count = 5 + (int) (Long.parseLong(id) % 16);
                    int offset = Math.max(0, Integer.parseInt(parameters.getString("offset", "0")));
                    int limit = Math.max(0, Integer.parseInt(parameters.getString("limit", "25")));
                    for (int k = offset; k < count && k < offset + limit; k++) {
                        String friendId = Long.toString((accessToken.getToken() + "/friend/" + k).hashCode() & 0xffffffffL);
                        friends.put(new JSONObject().put("id", friendId).put("name", "Facebook User " + friendId));
                    }
                    friendsCallback.onCompleted(friends, new GraphResponse(null));
                    return;
                }
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    switch (field) {
                        case "id": me.put("id", id); break;
                        case "name": me.put("name", "Facebook User " + id); break;
                        case "email": me.put("email", id + "@facebook.example"); break;
                        case "token_for_business": me.put("token_for_business", "tfb." + id); break;
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(me, new GraphResponse(null));
        });
    }
}
