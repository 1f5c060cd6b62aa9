/*
 * Placement name and network-tracking flag read by PinIronSource.showVideoAds, built through the
 * nested Builder; unset builder fields leave the name null and the flag false.
 */
package vng.com.gtsdk.ironsource;

public class RewardVideo {

    private String placementName;
    private boolean trackNetworkState;

    public RewardVideo(Builder builder) {
        this.placementName = builder.placementName;
        this.trackNetworkState = builder.trackNetworkState;
    }

    public String getPlacementName() {
        return placementName;
    }
    public boolean getTrackNetworkState() {
        return trackNetworkState;
    }

    /**
     * Each setter returns the same builder for chaining; build copies the current values, so later
     * setter calls don't change an already built RewardVideo.
     */
    public static class Builder {

        private String placementName;
        private boolean trackNetworkState;

        public Builder setPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public Builder setTrackNetworkState(boolean trackNetworkState) {
            this.trackNetworkState = trackNetworkState;
            return this;
        }

        public RewardVideo build(){
            return new RewardVideo(this);
        }
    }
}
