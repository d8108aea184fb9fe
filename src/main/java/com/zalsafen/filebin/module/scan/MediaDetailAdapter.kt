/*
 * Binds full-screen preview pages for scanned images, videos and audio, plus ad pages placed among
 * them. onCreateViewHolder picks a layout from each item's itemType, and onBindViewHolder fills
 * it. Media pages also show a lock overlay when the remote unlock switch is on and the item is
 * neither selected nor unlocked for the month. Tapping the overlay opens a reward dialog; when it
 * completes, every page is redrawn and the item type is reported through updateLockState. Ad pages
 * are drawn from the scroll helper's native ad cache, and closing one asks scrollNextIfIndices to
 * move to the following page.
 */
package com.zalsafen.filebin.module.scan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZDataSource
import cn.jzvd.JZMediaSystem
import cn.jzvd.JzvdStd

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.PreviewScrollAdvertHelper
import com.zalsafen.filebin.ad.ui.FullScreenAdContainerViewHolder
import com.zalsafen.filebin.module.scan.item.AudioItemBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.item.ImageItemBean
import com.zalsafen.filebin.module.scan.item.VideoItemBean
import app.ad.gate.RemoteConfig2
import app.throttle.ViewVisibilityUtils
import app.util2.Logger2
import com.bumptech.glide.Glide
import scan.list.item.AdItem
import scan.list.item.ListItem

class MediaDetailAdapter(
    context: Context,
    var mData: List<ListItem>,
    val scrollHelper: PreviewScrollAdvertHelper,
    private val scrollNextIfIndices: ((Int) -> Unit),
    private val updateLockState: ((Int) -> Unit)
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mInflater: LayoutInflater = LayoutInflater.from(context)
    val mContext: Context = context

    //预览页面是否开启解锁
    val unlockSwitch = RemoteConfig2.getBoolean("deep_scan_unlock_reward")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            try {
                // The cast expects an ImageItemBean at this position. A mismatch throws, is caught
                // and printed, and the page keeps whatever it showed before.
                val type = mData[position] as ImageItemBean
                // An empty tag sends the file to Glide, which loads it with frame(0) into a plain
                // ImageView. Any other tag uses the subsampling view, which loads the file by URI.
                if (type.tag == "") {
                    holder.mIvGif.visibility = View.VISIBLE
                    holder.mIvSubsamp.visibility = View.GONE
                    Glide.with(mContext)
                        .load(type.absolutePath)
                        .frame(0)
                        .into(holder.mIvGif)
                } else {
                    holder.mIvGif.visibility = View.GONE
                    holder.mIvSubsamp.visibility = View.VISIBLE
                    holder.mIvSubsamp.setImage(
                        ImageSource.uri(type.absolutePath)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is VideoViewHolder) {
            try {
                val type = mData[position] as VideoItemBean
                holder.mVideoView.setUp(
                    JZDataSource(type.absolutePath, "video"),
                    JzvdStd.SCREEN_NORMAL,
                    JZMediaSystem::class.java
                )

                // Glide fills the player's poster image from the same path, so the page shows a
                // still before playback starts.
                Glide.with(mContext)
                    .load(type.absolutePath)
                    .into(holder.mVideoView.posterImageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is AudioViewHolder) {
            // Unlike the image and video branches, this branch has no try/catch, so an exception
            // from the cast or setUp is not caught here.
            val type = mData[position] as AudioItemBean
            holder.mAudioView.setUp(
                JZDataSource(type.absolutePath, "audio"),
                JzvdStd.SCREEN_NORMAL,
                JZMediaSystem::class.java
            )
        } else if (holder is FullScreenAdContainerViewHolder) {
            val adItem = mData[position] as AdItem
            val nativeAdvertCache = scrollHelper.getNativeAdvertCacheMap()
            FileBinAdManager.displayRecyclerViewAdItem(
                nativeAdvertCache,
                holder.mAdLayout,
                adItem.adPosition,
                null
            )

            // The closure keeps the position from this bind. Closing the last page does nothing;
            // otherwise the next index is passed on, for example 4 for an ad at position 3.
            holder.setCloseListener {
                if (position in 0..mData.size - 1) {
                    if (position < itemCount - 1) {
                        scrollNextIfIndices.invoke(position + 1)
                    }
                }
            }
        }

        // Runs after the type-specific binding, for every holder that derives from
        // BaseDetailViewHolder, which includes the image, video and audio holders.
        if (holder is BaseDetailViewHolder) {
            val type = mData[position] as BaseMediaItemType
            //是否开启解锁，并且不是选中状态，且没有观看广告
            if (unlockSwitch && !type.selected && !type.isUnlockedForMonth()) {
                ViewVisibilityUtils.show(holder.mFlLock)

                holder.mFlLock.setOnClickListener {
                    FileBinAdManager.showUnlockRewardDialog(
                        context = mContext,
                        itemType = type.itemType,
                        modifyTimeStamp = type.modifyTimeStamp
                    ) {
                        //解锁完成回调
                        notifyDataSetChanged()
                        updateLockState.invoke(type.itemType)
                    }
                }
            } else {
                ViewVisibilityUtils.hide(holder.mFlLock)
            }

            Logger2.log(
                "dev--lockState2",
                "${position} ${type.selected} ${type.isUnlockedForMonth()}",
                false
            )
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // View types are the raw itemType values: 17 is image, 33 is video, 49 is audio and 65 is
        // an ad. Any other value falls back to the audio layout.
        when (viewType) {
            // 图片
            17 -> {
                val view =
                    mInflater.inflate(R.layout.media_detail_image_recycler_item, parent, false)
                holder = ImageViewHolder(view)
            }
            // 视频
            33 -> {
                val view =
                    mInflater.inflate(R.layout.media_detail_video_recycler_item, parent, false)
                holder = VideoViewHolder(view)
            }
            // 音频
            49 -> {
                val view =
                    mInflater.inflate(R.layout.media_detail_audio_recycler_item, parent, false)
                holder = AudioViewHolder(view)
            }
            // 广告
            65 -> {
                holder = FullScreenAdContainerViewHolder.create(parent)
            }
            else -> {
                val view =
                    mInflater.inflate(R.layout.media_detail_audio_recycler_item, parent, false)
                holder = AudioViewHolder(view)
            }
        }

        return holder
    }

    companion object {
        const val TAG = "MediaDetailAdapter"
    }

    open class BaseDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every media layout needs an fl_lock view, because the lookup result is stored in a
         * non-null property when the holder is created.
         */
        var mFlLock: FrameLayout = itemView.findViewById(R.id.fl_lock)
    }

    class ImageViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        var mIvSubsamp: SubsamplingScaleImageView = itemView.findViewById(R.id.iv_subsamp)
        var mIvGif: ImageView = itemView.findViewById(R.id.iv_gif)
    }

    class VideoViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        var mVideoView: JzvdStd = itemView.findViewById(R.id.jz_video)
    }

    class AudioViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        var mAudioView: JzvdStd = itemView.findViewById(R.id.jz_audio)
    }
}
