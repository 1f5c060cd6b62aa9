/*
 * Receives the result of Utils.getGoogleAccessToken on the main thread: the token, or a failure
 * with no detail.
 */
package vng.com.gtsdk.core.helper;

public interface GetAccessTokenListener {
    void onSuccess(String token);

    void onError();
}
