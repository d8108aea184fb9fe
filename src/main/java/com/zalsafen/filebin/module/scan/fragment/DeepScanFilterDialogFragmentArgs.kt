/*
 * Carries the three filter masks as navigation arguments, stored in a Bundle under fixed string
 * keys. toBundle writes all three, and fromBundle reads them back, throwing
 * IllegalArgumentException if any key is absent because none has a default. The key strings in
 * both methods must stay identical for a round trip to work.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class DeepScanFilterDialogFragmentArgs(
  val imageFilterType: Int,
  val videoFilterType: Int,
  val audioFilterType: Int
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("image_filter_type", this.imageFilterType)
    result.putInt("video_filter_type", this.videoFilterType)
    result.putInt("audio_filter_type", this.audioFilterType)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DeepScanFilterDialogFragmentArgs {
      bundle.setClassLoader(DeepScanFilterDialogFragmentArgs::class.java.classLoader)
      val __imageFilterType : Int
      if (bundle.containsKey("image_filter_type")) {
        // The containsKey check comes first because getInt alone would return 0 for a missing key,
        // which would be indistinguishable from an empty mask.
        __imageFilterType = bundle.getInt("image_filter_type")
      } else {
        throw IllegalArgumentException("Required argument \"image_filter_type\" is missing and does not have an android:defaultValue")
      }
      val __videoFilterType : Int
      if (bundle.containsKey("video_filter_type")) {
        __videoFilterType = bundle.getInt("video_filter_type")
      } else {
        throw IllegalArgumentException("Required argument \"video_filter_type\" is missing and does not have an android:defaultValue")
      }
      val __audioFilterType : Int
      if (bundle.containsKey("audio_filter_type")) {
        __audioFilterType = bundle.getInt("audio_filter_type")
      } else {
        throw IllegalArgumentException("Required argument \"audio_filter_type\" is missing and does not have an android:defaultValue")
      }
      // Reaching this line means all three keys were present; the arguments keep the same order as
      // the constructor parameters.
      return DeepScanFilterDialogFragmentArgs(__imageFilterType, __videoFilterType, __audioFilterType)
    }
  }
}
