/*
 * Builds and holds the row view for an ad slot inside a RecyclerView. create inflates the item
 * layout without attaching it, and the holder looks up the ad frame and close icon once, so
 * binding code can put an ad into the frame and hook the close action.
 */
package com.zalsafen.filebin.ad.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util2.Logger2
import com.zalsafen.filebin.R

/**
 * 全屏预览广告
 */
class FullScreenAdContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val mAdLayout: FrameLayout = itemView.findViewById(R.id.fl_recycler_ad_container)
  val mIvClose: ImageView = itemView.findViewById(R.id.iv_close)

  /**
   * Each call replaces the icon's previous click listener, so only the latest callback runs on a
   * tap.
   */
  fun setCloseListener(onClickListener: () -> Unit) {
    mIvClose.setOnClickListener {
      onClickListener()
    }
  }

  companion object {
    fun create(parent: ViewGroup): FullScreenAdContainerViewHolder {
      Logger2.debug(
          "FullScreenAdContainerViewHolder",
          "create",
      )
      // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
      // only so the layout params from the XML apply.
      val view = LayoutInflater.from(parent.context)
          .inflate(
              R.layout.media_detail_ad_recycler_item, parent, false
          )
      return FullScreenAdContainerViewHolder(view)
    }
  }
}
