/*
 * Callback for GTSDK calls that report only success or a failure Error.
 */
package vng.com.gtsdk.core.listener;

/**
 * Answers a GTSDK call that has no result but success or an error (INIT, deleteAccount).
 */
public interface GTSDKListener {
    void onSuccess();

    void onFail(Error error);
}
