/*
 * Stand-in for AppLovin MAX's MaxReward, handed to onUserRewarded. The app reads none of its
 * members, so it declares none.
 */
package com.applovin.mediation;

public interface MaxReward {
}
