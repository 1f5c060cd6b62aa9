/* Stand-in for the ironSource mediation SDK's init listener (see IronSource): only the member the project calls. */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
