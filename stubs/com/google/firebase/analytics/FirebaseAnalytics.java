/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics: it sends nothing; it keeps each event it is
 * given (name and a copy of its parameters), which a test reads through getLoggedEvents() (stand-in
 * only, not Firebase API).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        LoggedEvent event = new LoggedEvent(name, params == null ? null : new Bundle(params));
        synchronized (this) {
            loggedEvents.add(event);
        }
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (INSTANCE) {
            return new ArrayList<>(INSTANCE.loggedEvents);
        }
    }

    /** Stand-in only: one logged event; params is null when the event was logged without any. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return "LoggedEvent{name=" + name + ", params=" + params + "}";
        }
    }
}
