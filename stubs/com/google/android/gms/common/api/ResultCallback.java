/* Stand-in for Google Play services' Google sign-in (a sign-in service that can't be had here): the callback of a PendingResult. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
