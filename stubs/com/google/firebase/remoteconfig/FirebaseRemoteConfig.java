/*
 * Stand-in for the Firebase Remote Config client (the remote-config service, which can't be had here). publish() is
 * the service's side (what its console does); fetchAndActivate() makes the values published so far the active ones,
 * and getAll() reads them.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> published = new LinkedHashMap<>();

    private final Map<String, FirebaseRemoteConfigValue> active = new LinkedHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The service's side: a value the next fetch brings. */
    public static void publish(String key, String value) {
        published.put(key, value);
    }

    /**
     * Copies the published values at once and returns a task with no Boolean result, whereas
     * Firebase fetches over the network and reports whether new values were activated.
     */
    public Task<Boolean> fetchAndActivate() {
        active.clear();
        for (Map.Entry<String, String> entry : published.entrySet()) active.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        return new Task<>();
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return new LinkedHashMap<>(active);
    }
}
