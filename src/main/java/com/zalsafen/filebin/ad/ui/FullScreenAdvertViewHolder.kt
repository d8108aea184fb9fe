/*
 * Holds references to the views of a full-screen native ad row in a RecyclerView, looked up once
 * from the item view so binding code can fill the ad assets without searching again. The ids come
 * from the ad module's R class, and every property is non-null, so the inflated layout must
 * contain all of them or construction throws.
 */
package com.zalsafen.filebin.ad.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.R

class FullScreenAdvertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val mAdLayout: FrameLayout = itemView.findViewById(R.id.fl_fullscreen_advert)
  val mNativeAdView: NativeAdView = itemView.findViewById(R.id.unified_native_ad_view)
  val mAdAppIcon: ImageView = itemView.findViewById(R.id.ad_app_icon)
  val mIvClose: ImageView = itemView.findViewById(R.id.iv_close)

  val mAdHeadline: TextView = itemView.findViewById(R.id.ad_headline)
  val mAdImage: MediaView = itemView.findViewById(R.id.ad_image)

  val mAdCallToAction: TextView = itemView.findViewById(R.id.ad_call_to_action)
  val mAdSecondary: TextView = itemView.findViewById(R.id.ad_secondary)

  companion object {

  }

  /**
   * Each call replaces the close icon's previous listener, so only the most recent callback runs
   * when it is tapped.
   */
  fun setCloseListener(onClickListener: () -> Unit) {
    mIvClose.setOnClickListener {
      onClickListener()
    }
  }

}
