/* Stand-in for the ironSource Ad Quality SDK (an ad service that can't be had here): keeps the app key it is initialised with. */
package com.ironsource.adqualitysdk.sdk;

import android.app.Activity;

public class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    public String appKey;
    public int initCount;

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the key and counts the call, whereas the ironSource SDK initialises its ad
     * quality service here.
     */
    public void initialize(Activity activity, String key) {
        appKey = key;
        initCount++;
    }
}
