/*
 * Stand-in for AppLovin's AppLovinSdk: one SDK object for the application; initializeSdk reports
 * the SDK as initialised to its listener, later on the main looper, with a configuration object.
 */
package com.applovin.sdk;

import android.content.Context;

import stub.support.PlaceholderAds;

public final class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration() {
        @Override
        public String toString() {
            return "AppLovinSdkConfiguration{placeholder}";
        }
    };

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("No context specified");
        }
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        PlaceholderAds.post(() -> {
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }
}
