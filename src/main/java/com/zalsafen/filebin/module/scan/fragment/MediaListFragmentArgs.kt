/*
 * Carries the media list screen's two navigation arguments, an Int page type and a non-null String
 * page name, to and from a Bundle under the keys "pageType" and "pageName". toBundle writes both
 * keys, and fromBundle requires both. A Bundle made by toBundle therefore reads back to an equal
 * instance.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.os.Bundle

import androidx.navigation.NavArgs

data class MediaListFragmentArgs(val pageType: Int, val pageName: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("pageType", pageType)
        result.putString("pageName", pageName)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): MediaListFragmentArgs {
            // The class loader is set before any read so that the Bundle's contents unparcel with
            // this app's classes.
            bundle.classLoader = MediaListFragmentArgs::class.java.classLoader
            val __pageType: Int
            if (bundle.containsKey("pageType")) {
                __pageType = bundle.getInt("pageType")
            } else {
                throw IllegalArgumentException("Required argument \"pageType\" is missing and does not have an android:defaultValue")
            }
            val __pageName: String?
            if (bundle.containsKey("pageName")) {
                __pageName = bundle.getString("pageName")
                // A present key that holds null is rejected just like a missing key, so pageName
                // is never null.
                if (__pageName == null) {
                    throw IllegalArgumentException("Argument \"pageName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pageName\" is missing and does not have an android:defaultValue")
            }
            return MediaListFragmentArgs(__pageType, __pageName)
        }
    }
}
