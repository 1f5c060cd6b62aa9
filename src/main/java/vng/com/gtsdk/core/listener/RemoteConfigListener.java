/*
 * Callback for remote-config fetches: a map of values keyed by name, or a failure Error.
 */
package vng.com.gtsdk.core.listener;

import java.util.Map;

/**
 * Answers GTSDK.shared.fetchConfig with the remote-config values by key, or an error.
 */
public interface RemoteConfigListener {
    void onSuccess(Map<String, String> values);

    void onFail(Error error);
}
