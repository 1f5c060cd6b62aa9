/* Stand-in for Google Play services' Google sign-in (a sign-in service that can't be had here): a task that is already complete when it is returned. */
package com.google.android.gms.tasks;

public class Task<T> {
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Calls the listener inline, before this returns; Play services posts it to the main
        // thread instead.
        listener.onComplete(this);
        return this;
    }
}
