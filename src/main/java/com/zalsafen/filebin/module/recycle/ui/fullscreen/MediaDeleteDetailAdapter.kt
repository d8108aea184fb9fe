/*
 * Binds a list of deleted items to full-screen rows. Each item's fileTypeCode is its view type;
 * onCreateViewHolder maps that to an image, video, audio or ad holder, and onBindViewHolder fills
 * the holder from mData at that position. Media is loaded from trashPath, ad slots come from the
 * helper's native ad cache, and closing an ad calls scrollNextWhileAdClose with the next index.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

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
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.PreviewScrollAdvertHelper
import com.zalsafen.filebin.ad.ui.FullScreenAdContainerViewHolder
import app.model2.AdPlaceholderItem
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem

/**
 * mData is a var read directly by getItemCount and every bind, so a caller that replaces it must
 * notify the adapter.
 */
class MediaDeleteDetailAdapter(context: Context, var mData: List<DeleteItem>,
    val advertHelper: PreviewScrollAdvertHelper, val scrollNextWhileAdClose: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val TAG = "MediaDetailAdapter"
    }

    val mContext: Context = context
    val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return mData.size

    }

    /**
     * Every fileTypeCode in mData needs a branch in onCreateViewHolder; any unknown code falls
     * back to the audio layout.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].fileTypeCode
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each branch casts mData[position] by holder type, so the item must match its view type;
        // only the image and video casts sit inside try blocks.
        if (holder is ImageViewHolder) {
            try {
                val imageItem = mData[position] as FileItem
                // The Glide branch is taken when fileExtension is empty or trashPath ends with
                // "gif" ignoring case; a null trashPath counts as false. For example,
                // "/trash/a.GIF" goes to Glide, and "/trash/b.jpg" with extension "jpg" goes to
                // the subsampling view.
                val isGif = "" == imageItem.fileExtension || imageItem.trashPath?.endsWith("gif", true) ?: false
                if (!isGif) {
                    // Both visibilities are set each time because recycled holders keep the state
                    // from their previous bind.
                    holder.mIvGif.visibility = View.GONE
                    holder.mIvSubsamp.visibility = View.VISIBLE
                    holder.mIvSubsamp.setImage(ImageSource.uri(imageItem.trashPath ?: ""))
                } else {
                    holder.mIvGif.visibility = View.VISIBLE
                    holder.mIvSubsamp.visibility = View.GONE

                    Glide.with(mContext).load(imageItem.trashPath).placeholder(0).into(holder.mIvGif)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is VideoViewHolder) {
            try {
                val videoItem = mData[position] as FileItem
                // The JZVD player is set up in SCREEN_NORMAL mode with the JZMediaSystem engine,
                // and Glide loads the same path into its poster image.
                holder.mVideoView.setUp(
                    JZDataSource(videoItem.trashPath, "video"), JzvdStd.SCREEN_NORMAL,
                    JZMediaSystem::class.java
                )
                Glide.with(mContext).load(videoItem.trashPath).into(holder.mVideoView.posterImageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is AudioViewHolder) {
            val audioItem = mData[position] as FileItem
            holder.mAudioView.setUp(
                JZDataSource(audioItem.trashPath, "audio"), JzvdStd.SCREEN_NORMAL,
                JZMediaSystem::class.java
            )
        } else if (holder is FullScreenAdContainerViewHolder) {
            val adItem = mData[position] as AdPlaceholderItem
            holder.setCloseListener {
                // For example, closing the ad at position 3 of 5 items calls
                // scrollNextWhileAdClose(4); the ad at the last position scrolls nowhere.
                if (position < itemCount - 1) {
                    // 滚动到下一个
                    scrollNextWhileAdClose(position + 1)
                }
            }
            FileBinAdManager.displayRecyclerViewAdItem(advertHelper.nativeAdvertCacheMap, holder.mAdLayout, adItem.adPosition, null)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            9011 -> {
                ImageViewHolder(mInflater.inflate(R.layout.media_detail_image_recycler_item, parent, false))
            }
            9013 -> {
                VideoViewHolder(mInflater.inflate(R.layout.media_detail_video_recycler_item, parent, false))
            }
            9015 -> {
                AudioViewHolder(mInflater.inflate(R.layout.media_detail_audio_recycler_item, parent, false))
            }
            9088 -> {
                FullScreenAdContainerViewHolder.create(parent)
            }
            else -> AudioViewHolder(mInflater.inflate(R.layout.media_detail_audio_recycler_item, parent, false))
        }
    }

    /**
     * Every layout inflated for the media holders must contain fl_lock, because the non-null cast
     * throws when the holder is created.
     */
    open class BaseDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mFlLock: FrameLayout = itemView.findViewById<View>(R.id.fl_lock) as FrameLayout
    }

    class ImageViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        var mIvSubsamp: SubsamplingScaleImageView = itemView.findViewById(R.id.iv_subsamp)
        var mIvGif: ImageView = itemView.findViewById(R.id.iv_gif)
    }

    class VideoViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        var mVideoView: JzvdStd = itemView.findViewById<View>(R.id.jz_video) as JzvdStd
    }

    class AudioViewHolder(itemView: View) : BaseDetailViewHolder(itemView) {
        var mAudioView: JzvdStd = itemView.findViewById<View>(R.id.jz_audio) as JzvdStd
    }

}
