/* Stand-in for Google Play services' Google sign-in (a sign-in service that can't be had here): signs the device's account out. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return new Task<>();
    }
}
