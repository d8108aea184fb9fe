/*
 * Stand-in for AppLovin MAX's MaxAdViewAdListener: MaxAdListener plus the expand and collapse
 * callbacks of a banner or MREC view.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
