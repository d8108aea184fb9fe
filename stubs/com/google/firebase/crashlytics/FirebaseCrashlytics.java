/*
 * Stand-in for Firebase Crashlytics' FirebaseCrashlytics: it sends nothing; it keeps the custom
 * keys and recorded exceptions it is given, which a test reads through getCustomKeys() and
 * getRecordedExceptions() (stand-in only, not Crashlytics API).
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final List<Throwable> recordedExceptions = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        synchronized (this) {
            customKeys.put(key, value);
        }
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (this) {
            recordedExceptions.add(throwable);
        }
    }

    /** Stand-in only: the custom keys set so far, in the order first set. */
    public static Map<String, String> getCustomKeys() {
        synchronized (INSTANCE) {
            return new LinkedHashMap<>(INSTANCE.customKeys);
        }
    }

    /** Stand-in only: the exceptions recorded so far, oldest first. */
    public static List<Throwable> getRecordedExceptions() {
        synchronized (INSTANCE) {
            return new ArrayList<>(INSTANCE.recordedExceptions);
        }
    }
}
