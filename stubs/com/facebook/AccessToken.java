/*
 * Stand-in for the Facebook SDK's AccessToken (Facebook login is a sign-in service that can't be had here):
 * the token of the device's current Facebook login.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only sets the field; the real SDK also saves the token.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
