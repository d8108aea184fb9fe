/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig. There is no server: fetch and
 * fetchAndActivate complete successfully at once and bring no values, so a key has a value only
 * when in-app defaults (setDefaultsAsync) give it one: getAll() holds those keys, and getString/getLong
 * return the default, else Firebase's static defaults, "" and 0. Listeners added to a returned Task run at once, as it is already complete.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class FirebaseRemoteConfig {

    /** Firebase's static defaults for a key without a value. */
    private static final String DEFAULT_VALUE_FOR_STRING = "";
    private static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new CompletedTask<>(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return new CompletedTask<>(null);
    }

    public Task<Void> fetch() {
        return new CompletedTask<>(null);
    }

    /** Completes with false: the fetch brought no new values to activate. */
    public Task<Boolean> fetchAndActivate() {
        return new CompletedTask<>(Boolean.FALSE);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, new FirebaseRemoteConfigValue() {});
        }
        return all;
    }

    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : String.valueOf(value);
    }

    public synchronized long getLong(String key) {
        Object value = defaults.get(key);
        return value == null ? DEFAULT_VALUE_FOR_LONG : Long.parseLong(String.valueOf(value));
    }

    @Override
    public String toString() {
        return "FirebaseRemoteConfig{minimumFetchIntervalInSeconds=" + settings.getMinimumFetchIntervalInSeconds() + "}";
    }

    /** A task that has already completed successfully with its result. */
    private static final class CompletedTask<T> extends Task<T> {
        private final T result;

        CompletedTask(T result) {
            this.result = result;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public Exception getException() {
            return null;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }

        @Override
        public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
            executor.execute(() -> listener.onComplete(this));
            return this;
        }
    }
}
