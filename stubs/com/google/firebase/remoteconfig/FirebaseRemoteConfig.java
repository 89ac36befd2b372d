/*
 * Stand-in for firebase-config's FirebaseRemoteConfig (not served by the registry). It keeps the
 * defaults the app sets; fetch() completes at once with the values last given to publish(), which
 * only a run or a test calls, as the Firebase console would (at most once per minimum fetch
 * interval, as the settings say); activate() makes the fetched values
 * active, and getLong / getString answer from the active values, else from the defaults. Only the
 * members that the app calls.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    /** What the console has published, as the server would hold it. */
    private static final Map<String, String> published = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> lastFetch;
    private long lastFetchMillis;
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Publishes values, as the Firebase console does; a later fetch gets them. */
    public static void publish(Map<String, Object> values) {
        synchronized (published) {
            published.clear();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                published.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Fetches the published values; they take effect on activate(). Within the settings' minimum
     * fetch interval of the last fetch, the values of that fetch are used again instead.
     */
    public synchronized Task<Void> fetch() {
        long now = System.currentTimeMillis();
        if (lastFetch == null || now - lastFetchMillis >= settings.getMinimumFetchIntervalInSeconds() * 1000L) {
            synchronized (published) {
                lastFetch = new HashMap<>(published);
            }
            lastFetchMillis = now;
        }
        // Even a fetch served from the last fetch sets fetched again, so the next activate()
        // answers true. In Firebase, a fetch within the interval brings nothing newer, so
        // activate() then gives false.
        fetched = new HashMap<>(lastFetch);
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; true when there were fetched values to activate. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    /** The value as a long, 0 when the key has no value or the value is not a number. */
    public synchronized long getLong(String key) {
        try {
            // An active value that is not a number gives 0 here, while Firebase falls back to the
            // default value of the key.
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The active value, else the default, else the empty string. */
    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
