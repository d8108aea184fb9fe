/*
 * Stand-in for AppLovin MAX's MaxRewardedAdListener (SDK 11 form): MaxAdListener plus the video
 * start, video completion and reward callbacks of a rewarded ad.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
