package vng.com.gtsdk.core.listener;

import java.util.Map;

/**
 * Answers GTSDK.fetchConfig with the remote-config values in force, by key.
 */
public interface FetchConfigListener {
    void onSuccess(Map<String, String> config);
}
