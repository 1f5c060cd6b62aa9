/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook login is a sign-in service that can't be had here).
 * A login signs in the device's Facebook user without any screen: the current token is kept, or a new one is
 * made, and the registered callback gets it on the main thread. cancelNextLogin stands for the user closing the
 * next login dialog: that login's callback gets onCancel and no token.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private boolean cancelNext;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the callback and ignores callbackManager; the real SDK registers it with the manager,
     * which delivers the result.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void cancelNextLogin() {
        cancelNext = true;
    }

    /**
     * The activity and permissions are ignored; the real SDK starts a login activity and answers
     * through onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (cancelNext) {
            cancelNext = false;
            FacebookCallback<LoginResult> cancelled = this.callback;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (cancelled != null) cancelled.onCancel();
            });
            return;
        }
        if (AccessToken.getCurrentAccessToken() == null) {
            AccessToken.setCurrentAccessToken(new AccessToken("fb." + UUID.randomUUID()));
        }
        FacebookCallback<LoginResult> callback = this.callback;
        AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
