/*
 * Carries an alert dialog's four arguments through a Bundle: toBundle writes them under fixed
 * string keys and fromBundle reads those same keys back, so the key names in both methods must
 * stay in step. Title and message are required and must be non-null, while the two button labels
 * may be missing or null.
 */
package com.dravavel.browser.light.ui.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class AlertDialogFragmentArgs(
    val title: String,
    val message: String,
    val positive: String?,
    val negative: String?
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("title", this.title)
        bundle.putString("message", this.message)
        bundle.putString("positive", positive)
        bundle.putString("negative", negative)
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlertDialogFragmentArgs {
            // Makes the bundle use this class's loader when it unparcels its contents.
            bundle.classLoader = AlertDialogFragmentArgs::class.java.classLoader
            val title: String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
                // A key that is present but holds null fails just as a missing key does, only with
                // a different message.
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val message: String?
            if (bundle.containsKey("message")) {
                message = bundle.getString("message")
                if (message == null) {
                    throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            // Optional labels: a missing key and a stored null both give null, so a bundle with
            // only title and message yields positive = null and negative = null.
            var positive: String?
            if (bundle.containsKey("positive")) {
                positive = bundle.getString("positive")
            } else {
                positive = null
            }
            var negative: String?
            if (bundle.containsKey("negative")) {
                negative = bundle.getString("negative")
            } else {
                negative = null
            }
            return AlertDialogFragmentArgs(title, message, positive, negative)
        }
    }
}
