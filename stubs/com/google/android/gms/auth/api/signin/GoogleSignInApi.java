/*
 * Stand-in for Google Play services' Google sign-in (a sign-in service that can't be had here). The sign-in intent is answered by the Google account picker, which is not here: the host (or a test) answers
 * the activity result with the chosen account in the EXTRA_* extras, or with no account when the user cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        // Ignores the client; the real intent carries the client's sign-in options.
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Null for no data; a chosen account signs in and becomes the last signed-in account.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) return null;
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null) return new GoogleSignInResult(new Status(SIGN_IN_CANCELLED), null);
        GoogleSignIn.lastAccount = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME));
        return new GoogleSignInResult(new Status(0), GoogleSignIn.lastAccount);
    }

    /**
     * Signs the last account in again with a fresh ID token, or answers that a sign-in is needed.
     */
    public PendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        GoogleSignInAccount last = GoogleSignIn.lastAccount;
        if (last == null) return new PendingResult<>(new GoogleSignInResult(new Status(SIGN_IN_REQUIRED), null));
        GoogleSignIn.lastAccount = new GoogleSignInAccount(last.getId(), last.getEmail(), last.getDisplayName());
        return new PendingResult<>(new GoogleSignInResult(new Status(0), GoogleSignIn.lastAccount));
    }
}
