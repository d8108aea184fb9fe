/*
 * Shows scanned media in a RecyclerView as a list of date headers, image, video and audio tiles,
 * and native ad slots, chosen by each item's itemType. onBindViewHolder first binds each kind of
 * holder and then, for media items only, chooses between a lock overlay and a select overlay.
 * Selection lives in the shared dataSelectSet, and every change to it is reported through
 * updateBatchClickState. Date headers write their expanded state into the shared dateArrowStateMap
 * and ask ActivityMainViewModel to rebuild the list, which arrives later through diffUpdate. Ad
 * slots are loaded and shown through RecycleAdvertHelper and FileBinAdManager, and release tears
 * both of these down.
 */
package com.zalsafen.filebin.module.scan

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import app.ad.gate.RemoteConfig2
import app.throttle.ClickThrottle
import app.throttle.ViewVisibilityUtils
import app.trash.host.AppHolder
import app.util.ScreenMetrics
import app.util2.Logger2
import app.util2.ScreenSize
import scan.list.DateStateStore
import scan.list.item.AdItem
import scan.list.item.DateItem
import scan.list.item.ListItem
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.RecycleAdvertHelper
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.fragment.MediaRecoverFragment
import com.zalsafen.filebin.module.scan.item.AudioItemBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.item.ImageItemBean
import com.zalsafen.filebin.module.scan.item.VideoItemBean

/**
 * mData is the backing list for every position lookup. The adapter reads and mutates dataSelectSet
 * and dateArrowStateMap in place, so whoever supplied them sees the changes.
 */
class MediaListAdapter(
        context: Context,
        val lifecycleOwner: LifecycleOwner,
        private val advertHelper: RecycleAdvertHelper,
        var dataType: Int,
        var mModel: ActivityMainViewModel,
        private val dateArrowStateMap: MutableMap<Long, Boolean>,
        private val dataSelectSet: ArraySet<BaseMediaItemType>,
        var mData: List<ListItem>,
        private val updateBatchClickState: (Int) -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "FileShowAdapter"
        /**
         * Tile height in pixels, shared by every BaseViewHolder and set once in the init block
         * below.
         */
        var itemWidth: Int = 0  // item size
        /**
         * Runs once, on the first use of the companion. If ScreenSize.count is still 0, it is
         * first set to the screen width. Then itemWidth is that width, less dpToPx(72), split
         * across three columns. For example, a width of 1080 with dpToPx(72) giving 216 yields
         * (1080 - 216) / 3 = 288.
         */
        init {
            if (ScreenSize.count == 0) {
                ScreenSize.count = ScreenMetrics.screenWidth
            }
            itemWidth = (ScreenSize.count - ScreenMetrics.dpToPx(72).toInt()) / 3
        }
    }

    val mInflater: LayoutInflater = LayoutInflater.from(context)

    val mContext: Context = context

    /**
     * Matches by absolutePath rather than by object equality, so a different instance of the same
     * file still counts as selected.
     */
    private fun checkSelected(item: BaseMediaItemType): Boolean = 
            dataSelectSet.filter { it.absolutePath == item.absolutePath }.isNotEmpty()

    private fun displayImage(bean: BaseMediaItemType, imageView: ImageView) {
        val url : String?
        if(bean.checked) {
            url = bean.absolutePath
        } else {
            url = bean.absolutePath
        }
        Logger2.log("displayImage", "bean.absolutePath[${bean.absolutePath}]", false)
        Glide.with(mContext)
            .load(url)
            .frame(0)
            .centerCrop()
            .into(imageView)
    }

    // view type of the first media item on this page, 17 (image) when there is none
    private fun getCurrentPageItemType(): Int = 
            if (mData.isEmpty()) 17 else mData.filterIsInstance<BaseMediaItemType>()
                    .firstOrNull()?.itemType ?: 17
    

    /**
     * True only for an in-range position whose view type is 65, which onCreateViewHolder binds to
     * the ad container holder. The ad helper uses this as a callback.
     */
    fun checkIsAdvert(pos: Int) : Boolean = 
            pos in (0..mData.size - 1) && getItemViewType(pos) == 65


    override fun getItemCount() = mData.size

    /**
     * An out-of-range position, or an item with a null itemType, falls back to 17, which is the
     * image holder.
     */
    override fun getItemViewType(position: Int): Int = 
            (if (position in mData.indices) mData[position] else null)?.itemType ?: 17

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against stale positions, such as during a rebind after mData has changed size.
        if (position < 0 || position > mData.size - 1) {
            return
        }
        val model = mData[position]
        if (holder is ImageViewHolder) {
            try {
                val imageItemBean = model as ImageItemBean
                Logger2.log("onBindViewHolder", "imageItemBean: [${imageItemBean.checked}]" +
                        "[${imageItemBean.absolutePath}][${imageItemBean.tag}]", false)
                displayImage(imageItemBean, holder.mIvImgPreload)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is VideoViewHolder) {
            try {
                val videoItemBean = model as VideoItemBean
                displayImage(videoItemBean, holder.mIvVideoPreload)
                holder.itemView.setOnClickListener {
                    MediaRecoverFragment.show(it, videoItemBean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (holder is AudioViewHolder) {
            val audioItemBean = model as AudioItemBean
            holder.itemView.setOnClickListener {
                MediaRecoverFragment.show(it, audioItemBean)
            }
        } else if (holder is DateViewHolder) {
            val dateItem = model as DateItem

            holder.mTvDate.text = dateItem.currentDate

            // A null expanded value is shown as collapsed, just like false.
            if (dateItem.expanded == false) {
                ViewVisibilityUtils.show(holder.mIvArrowDown)
                ViewVisibilityUtils.hide(holder.mIvArrowUp)
                holder.mIvArrowDown.setImageResource(R.mipmap.icon_arrow_down)
            } else {
                ViewVisibilityUtils.hide(holder.mIvArrowDown)
                ViewVisibilityUtils.show(holder.mIvArrowUp)
                holder.mIvArrowUp.setImageResource(R.mipmap.icon_arrow_top)
            }

            holder.itemView.setOnClickListener {
                // Ignores taps that come within 500 ms of the previous accepted click, so a double
                // tap cannot toggle the header twice.
                if (!ClickThrottle.isCooldownElapsed(500L)) {
                    return@setOnClickListener
                }
                // Null counts as collapsed, so the first tap always expands the header. The new
                // state is stored under the header's date so that it can be read back when the
                // list is rebuilt.
                dateItem.expanded = !(dateItem.expanded == true)
                dateArrowStateMap[dateItem.date] = dateItem.expanded ?: false
                Logger2.log(DateStateStore.TAG, "updateListDateState ${dateItem.date} ${dateItem.expanded}", false)
                // The view model rebuilds the children of this date for dataType. The lambda gives
                // it the view type of the first media item currently in mData.
                mModel.updateDateChildItems(dataType){ getCurrentPageItemType() }
            }
        } else if (holder is AdvertContainerViewHolder) {
            Logger2.log(TAG, "onBindViewHolder:AdvertViewHolder:$dataType $position ${holder.adapterPosition} ${advertHelper.type}", false)

            val adPosition = (model as AdItem).adPosition

            // Hands the helper the item count, this holder's position and two callbacks. One maps
            // a position to its ad key and the other tests whether a position is an ad.
            advertHelper.loadAds(lifecycleOwner, itemCount, holder.adapterPosition, 1, false,
                    { pos -> getAdPos(pos) }) { pos ->
                checkIsAdvert(pos)
            }

            // Fills this holder's container with the ad stored under adPosition in the helper's
            // state map.
            FileBinAdManager.displayRecyclerViewAdItem(advertHelper.adStateMap(), holder.mAdLayout, adPosition, null)
        }
        // The selection and lock handling below applies only to media items bound to a
        // BaseViewHolder. Date headers and ads stop here.
        if (model !is BaseMediaItemType) return
        if (holder !is BaseViewHolder) return
        // Captured at bind time. The select click handler below relies on this snapshot, which is
        // refreshed because every toggle calls notifyDataSetChanged.
        val isCheck = checkSelected(model)

        // An item is locked only when the remote switch is on, the item's selected flag is false
        // and it is not unlocked for the month. Otherwise it can be selected.
        if (unlockSwitch && (!model.selected)
                && !model.isUnlockedForMonth()) { // lock state
            // A locked item is dropped from the selection, and the new count is reported right
            // away.
            if (isCheck) {
                dataSelectSet.remove(model)
                updateBatchClickState.invoke(dataSelectSet.size)
            }
            ViewVisibilityUtils.hide(holder.mFlSelect)
            ViewVisibilityUtils.show(holder.mFlLock)

            holder.mFlLock.setOnClickListener {
                // When the reward dialog completes, the whole list is rebound so that lock states
                // are evaluated again.
                FileBinAdManager.showUnlockRewardDialog(mContext, model.itemType, model.modifyTimeStamp, {
                    notifyDataSetChanged()
                })
            }

        } else { // selectable state
            ViewVisibilityUtils.show(holder.mFlSelect)
            ViewVisibilityUtils.hide(holder.mFlLock)

            holder.itemView.setOnClickListener {
                MediaRecoverFragment.show(it, model)
            }
        }
        Logger2.log("robin--lockState", "$position ${model.selected} ${model.isUnlockedForMonth()}", false)
        val res = if (isCheck) R.mipmap.ic_list_item_selected else R.mipmap.ic_list_item_unselected
        holder.mCBSelect.setImageResource(res)

        // Toggles membership based on the snapshot taken at bind time. The full rebind then
        // redraws the checkbox, and the caller receives the new selection size.
        holder.mFlSelect.setOnClickListener {
            if (!isCheck) {
                dataSelectSet.add(model)
            } else {
                dataSelectSet.remove(model)
            }
            notifyDataSetChanged()
            updateBatchClickState.invoke(dataSelectSet.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger2.log(TAG, "onCreateViewHolder $viewType", false)
        // Maps each view type to its layout and holder. Any view type not listed falls back to a
        // date header.
        return when(viewType) {
            17 -> ImageViewHolder(mInflater.inflate(R.layout.deep_scan_image_recycler_item, parent, false))
            33 -> VideoViewHolder(mInflater.inflate(R.layout.deep_scan_video_recycler_item, parent, false))
            49 -> AudioViewHolder(mInflater.inflate(R.layout.deep_scan_audio_recycler_item, parent, false))
            1 -> DateViewHolder(mInflater.inflate(R.layout.deep_scan_date_recycler_item, parent, false))
            65 -> AdvertContainerViewHolder(mInflater.inflate(R.layout.deep_scan_advert_container_recycler_item, parent, false))
            else -> {
                DateViewHolder(mInflater.inflate(R.layout.deep_scan_date_recycler_item, parent, false))
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        Logger2.log(TAG, "onViewRecycled $holder", false) 

    }

    /**
     * Shared by image, video and audio tiles. Every layout used with it must contain fl_lock,
     * fl_list_item_select, cb_list_item_select and fl_item_content.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mFlLock: FrameLayout = itemView.findViewById(R.id.fl_lock)
        val mFlSelect: FrameLayout = itemView.findViewById(R.id.fl_list_item_select)
        val mCBSelect: ImageView = itemView.findViewById(R.id.cb_list_item_select)

        init {
            val layoutParams = itemView.findViewById<FrameLayout>(R.id.fl_item_content)
                    .layoutParams
            // Sets the content frame's height to the shared itemWidth, so every media tile has the
            // same height.
            layoutParams.height = itemWidth
        }
    }

    class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var mIvImgPreload: ImageView = itemView.findViewById(R.id.iv_image_placeholder)
    }

    class VideoViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var mIvVideoPreload: ImageView = itemView.findViewById(R.id.iv_video_placeholder)
    }

    class AudioViewHolder(itemView: View) : BaseViewHolder(itemView)

    class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvDate: TextView = itemView.findViewById(R.id.tv_date)
        var mIvArrowDown: ImageView = itemView.findViewById(R.id.iv_date_arrow_down)
        var mIvArrowUp: ImageView = itemView.findViewById(R.id.iv_date_arrow_up)
    }

    open class AdvertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mNativeAdView: NativeAdView = itemView.findViewById(R.id.unified_native_ad_view)
        val mAdAppIcon: ImageView = itemView.findViewById(R.id.ad_app_icon)
        val mAdHeadline: TextView = itemView.findViewById(R.id.ad_headline)
        val mAdSecondary: TextView = itemView.findViewById(R.id.ad_secondary)
        val mAdImage: MediaView = itemView.findViewById(R.id.ad_image)
        val mAdCallToAction: TextView = itemView.findViewById(R.id.ad_call_to_action)
    }
    open class AdvertContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val mAdLayout: FrameLayout = itemView.findViewById(R.id.fl_deep_scan_ad_container)
    }

    /**
     * Read once, when the adapter is constructed, from the remote config key
     * deep_scan_unlock_reward. It decides whether media items can be locked at all.
     */
    val unlockSwitch = RemoteConfig2.getBoolean("deep_scan_unlock_reward")

    /**
     *
     * For DiffUtil call notify*
     */
    fun diffUpdate(newData: MutableList<ListItem>, diffResult: DiffUtil.DiffResult) {
        // Sends the DiffUtil notifications to this adapter first, and only then replaces mData
        // with newData.
        diffResult.dispatchUpdatesTo(this)
        mData = newData
    }

    /**
     * Returns the AdItem's adPosition for an in-range ad position, and an empty string for
     * anything else.
     */
    fun getAdPos(pos: Int): String = 
            if (pos >= 0 && pos <= mData.size - 1 && mData[pos] is AdItem)
                (mData[pos] as AdItem).adPosition else ""
    
    /**
     * Destroys the ad helper and clears the shared date-state map. Any exception raised by either
     * step is swallowed.
     */
    fun release() {
        try {
            advertHelper.destroy()
            dateArrowStateMap.clear()
        } catch (e: Exception) {
        }
    }
}
