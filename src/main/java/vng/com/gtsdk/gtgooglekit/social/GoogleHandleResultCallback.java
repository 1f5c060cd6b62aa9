/*
 * Outcome of a Google sign-in: user data, a cancel, or a failure message.
 */
package vng.com.gtsdk.gtgooglekit.social;

public interface GoogleHandleResultCallback {
    void onSuccess(GTGoogleSocial.GoogleUserInfo userData);

    void onCancel();

    void onFailed(String mess);
}
