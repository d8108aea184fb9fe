/*
 * Stand-in for AppLovin MAX's MaxAd, the ad the SDK reports to listeners (members the app reads).
 */
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();
}
