/*
 * Generic callback for social kit calls; T is the success payload.
 */
package vng.com.gtsdk.core.social;

public interface SocialListener<T> {
    void onSuccess(T result);

    void onFail(String message);

    void onCancel();
}
