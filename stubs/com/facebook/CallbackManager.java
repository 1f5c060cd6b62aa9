/*
 * Stand-in for the Facebook SDK's CallbackManager (sign-in service): the stand-in login answers without an
 * activity result, so there is nothing to route.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always answers false; the real manager hands results to the callbacks registered
            // with it.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
