/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue, the value type of getAll(). The
 * app only reads getAll()'s keys, so it declares no members.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
}
