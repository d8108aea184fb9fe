/*
 * Stand-in for Facebook's AppEventsLogger: it sends nothing; it keeps the name of each event it is
 * given, which a test reads through getLoggedEvents() (stand-in only, not Facebook API).
 */
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {

    private static final List<String> LOGGED_EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        synchronized (LOGGED_EVENTS) {
            LOGGED_EVENTS.add(eventName);
        }
    }

    /** Stand-in only: the names of the events logged so far, oldest first. */
    public static List<String> getLoggedEvents() {
        synchronized (LOGGED_EVENTS) {
            return new ArrayList<>(LOGGED_EVENTS);
        }
    }
}
