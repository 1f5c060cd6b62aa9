/* Stand-in for the ironSource mediation SDK's integration check (see IronSource): the stand-in has no network adapters to check. */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IronSourceStandIn", "validateIntegration: stand-in, no ad network adapters");
    }
}
