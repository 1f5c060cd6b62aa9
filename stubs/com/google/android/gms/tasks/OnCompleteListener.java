/* Stand-in for Google Play services' Google sign-in (a sign-in service that can't be had here): a Task's completion listener. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
