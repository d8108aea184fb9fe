/*
 * Stand-in for AppLovin's AppLovinSdkConfiguration, the object the SDK hands to its initialisation
 * listener. The app reads none of its members, so it declares none.
 */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
