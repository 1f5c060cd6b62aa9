/*
 * Stand-in for the Facebook SDK's GraphRequest (the Graph API is a sign-in service that can't be had here):
 * a "me" request answers, on the main thread, the requested fields of the Facebook user behind the current token,
 * each computed from that token; any other token is refused.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
                callback.onCompleted(null, new GraphResponse("Invalid OAuth access token."));
                return;
            }
            String id = Long.toString(accessToken.getToken().hashCode() & 0xffffffffL);
            JSONObject me = new JSONObject();
            try {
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
