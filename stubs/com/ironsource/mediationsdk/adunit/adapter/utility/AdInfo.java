/* Stand-in for the ironSource mediation SDK's ad info (see IronSource): which ad unit and network an ad came from. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * There are no getters here, whereas ironSource's AdInfo exposes these values and more, such as
 * revenue.
 */
public class AdInfo {
    private final String adUnit;
    private final String adNetwork;

    public AdInfo(String adUnit, String adNetwork) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
    }

    @Override
    public String toString() {
        return "adUnit: " + adUnit + ", adNetwork: " + adNetwork;
    }
}
