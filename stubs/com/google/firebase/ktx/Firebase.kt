/*
 * Stand-in for Firebase's KTX entry point `Firebase`, the receiver of the KTX extensions (such as
 * Firebase.analytics in com.google.firebase.analytics.ktx).
 */
package com.google.firebase.ktx

object Firebase
