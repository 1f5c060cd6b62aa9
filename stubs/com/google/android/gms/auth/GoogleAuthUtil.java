/*
 * Stand-in for Google Play services' GoogleAuthUtil (Google sign-in is a sign-in service that can't be had here):
 * getToken issues an access token for an account and keeps it cached until clearToken drops it. Called members only.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private GoogleAuthUtil() {
    }

    /**
     * Runs on any thread here; the real one must not run on the main thread.
     */
    public static String getToken(Context context, String accountName, String scope) throws java.io.IOException {
        if (accountName == null || accountName.isEmpty()) throw new java.io.IOException("No account");
        return tokens.computeIfAbsent(accountName, name -> "ya29." + UUID.randomUUID());
    }

    public static void clearToken(Context context, String token) {
        tokens.values().remove(token);
    }
}
