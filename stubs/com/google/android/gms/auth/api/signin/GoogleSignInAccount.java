/* Stand-in for Google Play services' Google sign-in (a sign-in service that can't be had here): a signed-in account; its ID token expires an hour after it was issued. */
package com.google.android.gms.auth.api.signin;

import java.util.UUID;

public final class GoogleSignInAccount {
    private static final long ID_TOKEN_LIFETIME_MS = 3600_000L;

    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;
    private final long expiresAt;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = "eyJ." + UUID.randomUUID();
        this.expiresAt = System.currentTimeMillis() + ID_TOKEN_LIFETIME_MS;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
