/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (the attribution service can't be had here): each event it is
 * given is written to the log under the tag "AppsFlyerLib", with its name and values.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", "logEvent " + eventName + " " + eventValues);
    }
}
