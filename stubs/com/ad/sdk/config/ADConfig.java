// Stand-in for the ad SDK's settings (an ad service, not rebuilt here): which networks are on.
package com.ad.sdk.config;

import java.util.ArrayList;
import java.util.List;

public class ADConfig {

    private final List<String> networks = new ArrayList<String>();

    public void setAdWords(boolean enable, String appId, String installLabel, String installValue) {
        add(enable, "AdWords " + appId + " " + installLabel + " " + installValue);
    }

    public void setAppsFlyer(boolean enable, String key) {
        add(enable, "AppsFlyer " + key);
    }

    public void setChartBoost(boolean enable, String appId, String signature) {
        add(enable, "ChartBoost " + appId + " " + signature);
    }

    public void setInMobi(boolean enable, String appId) {
        add(enable, "InMobi " + appId);
    }

    private void add(boolean enable, String network) {
        if (enable) {
            networks.add(network);
        }
    }

    @Override
    public String toString() {
        return networks.toString();
    }
}
