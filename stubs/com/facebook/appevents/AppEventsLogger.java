/*
 * Stand-in for the Facebook SDK's AppEventsLogger (Facebook's app events service can't be had here): each event it
 * is given is written to the log under the tag "AppEventsLogger", with its name and parameters.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only writes to the log; the real logger queues events and sends them to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "logEvent " + eventName + " " + parameters);
    }
}
