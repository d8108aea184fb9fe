/*
 * Stand-in for Flurry's FlurryAgent: it sends nothing; it keeps each event it is given (name and a
 * copy of its parameters), which a test reads through getLoggedEvents() (stand-in only, not Flurry
 * API).
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static final List<LoggedEvent> LOGGED_EVENTS = new ArrayList<>();

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, Collections.<String, String>emptyMap());
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Map<String, String> copy = parameters == null
                ? new LinkedHashMap<>() : new LinkedHashMap<>(parameters);
        LoggedEvent event = new LoggedEvent(eventId, copy);
        synchronized (LOGGED_EVENTS) {
            LOGGED_EVENTS.add(event);
        }
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (LOGGED_EVENTS) {
            return new ArrayList<>(LOGGED_EVENTS);
        }
    }

    /** Stand-in only: one logged event and its parameters (empty when it had none). */
    public static final class LoggedEvent {
        public final String eventId;
        public final Map<String, String> parameters;

        LoggedEvent(String eventId, Map<String, String> parameters) {
            this.eventId = eventId;
            this.parameters = Collections.unmodifiableMap(parameters);
        }

        @Override
        public String toString() {
            return "LoggedEvent{eventId=" + eventId + ", parameters=" + parameters + "}";
        }
    }
}
