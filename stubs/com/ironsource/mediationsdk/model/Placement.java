/* Stand-in for the ironSource mediation SDK's placement (see IronSource): a named place in the game that shows ads. */
package com.ironsource.mediationsdk.model;

/**
 * Holds only a name, whereas ironSource's placement also carries a reward name and amount.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }

    @Override
    public String toString() {
        return "placement name: " + placementName;
    }
}
