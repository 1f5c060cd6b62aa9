/*
 * Adapter tagged "GoogleBidding": buildMetaData applies only that section of the loaded IronSource
 * config, since both define hooks return null.
 */
package vng.com.gtsdk.ironsource;

import java.util.HashMap;
import java.util.List;

public class GoogleBiddingAdapter extends IronAdapter {

    @Override
    public HashMap<String, String> defineMetaData() {
        return null;
    }

    @Override
    public HashMap<String, List<String>> defineMetaDataList() {
        return null;
    }

    @Override
    protected String getTag() {
        return "GoogleBidding";
    }
}
