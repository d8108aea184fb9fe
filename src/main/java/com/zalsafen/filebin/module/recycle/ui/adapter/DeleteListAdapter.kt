/*
 * Renders the recycle bin's deleted-file list, where each row is either a file card or an ad slot,
 * picked per row by the item's fileTypeCode. File rows load a thumbnail with Glide. A throttled
 * click reports to openDetailPage and flips the card with a chained Y-axis animation that ends by
 * marking that row as the only selected one. The selection state is mLastSelected plus the
 * isSelected flag on each item, and every change to it is redrawn here and repeated on
 * dividerAdapter at the same positions. Ad rows are filled through RecycleAdvertHelper and
 * FileBinAdManager, and release() passes clean-up to the helper.
 */
package com.zalsafen.filebin.module.recycle.ui.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.RecycleAdvertHelper
import lib.files.FileUtils
import app.throttle.ClickThrottle
import app.throttle.ViewVisibilityUtils
import app.model2.AdPlaceholderItem
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem
import app.util2.DateFormatter
import app.util2.Logger2
import android.animation.AnimatorListenerAdapter as AnimatorEndAdapter

/**
 * Every lookup reads mData by adapter position, so its order must match the rows shown here and in
 * dividerAdapter. openDetailPage gets the clicked position, the previous selection, the item and
 * the holder.
 */
class DeleteListAdapter(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    private val advertHelper: RecycleAdvertHelper,
    var mData: List<DeleteItem>,
    val dividerAdapter: DeleteDetailDividerAdapter?,
    val openDetailPage: (pos: Int, lastSelected: Int, fileItem: FileItem, viewHolder: ImageViewHolder) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {
    companion object {
        const val TAG = "DeleteListAdapter"
    }

    /** What a tab page hears from its list: the item clicked is selected, or deselected on a second click. */
    interface OnListChangeCallback {
        fun onRemove(context: Context?, model: DeleteItem?, currentPosition: Int)
        fun onSelected(selected: Boolean, currentPos: Int)
        fun onRetentionPolicyChanged(date: String, until: String)
        fun onSelectedByPosition(currentPos: Int)
        fun onScrollBy(top: Int, deleteItem: DeleteItem)
        fun onAutoScrollDividerTo(deleteItem: DeleteItem)
    }

    /**
     * Adapts a callback to the primary constructor. Clicking position 3 while 3 was last selected
     * gives onSelected(false, 3), and clicking 3 after 1 gives onSelected(true, 3).
     */
    constructor(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        advertHelper: RecycleAdvertHelper,
        mData: List<DeleteItem>,
        dividerAdapter: DeleteDetailDividerAdapter?,
        callback: OnListChangeCallback
    ) : this(context, lifecycleOwner, advertHelper, mData, dividerAdapter, { pos, lastSelected, _, _ ->
        callback.onSelected(pos != lastSelected, pos)
    })

    private val mInflater = LayoutInflater.from(context)
    /**
     * Index of the last clicked file row, or -1 when none has been clicked.
     */
    var mLastSelected = -1

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The value returned here reaches onCreateViewHolder as viewType, so the item's fileTypeCode
     * alone decides which holder a row gets.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].fileTypeCode
    }

    /**
     * Returns the placement key of an ad row, or an empty string when pos is out of range or not
     * an AdPlaceholderItem; bindAdvert calls it for other rows.
     */
    fun getAdPos(pos: Int): String {
        return if (pos >= 0 && pos <= mData.size - 1 && mData[pos] is AdPlaceholderItem) {
            (mData[pos] as AdPlaceholderItem).adPosition
        } else {
            ""
        }
    }

    /**
     * Uses the same type code that onCreateViewHolder maps to AdvertViewHolder; the range check
     * lets the helper probe neighbouring positions without an index error.
     */
    fun checkIsAdvert(pos: Int): Boolean {
        return pos >= 0 && pos <= mData.size - 1 && getItemViewType(pos) == 9088
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            Logger2.log(TAG, "imageHolder pos: $position $holder", false)

            // The cast holds only while every row whose type is not 9088 is a FileItem, since
            // onCreateViewHolder builds an ImageViewHolder for all other types.
            val fileItem = mData[position] as FileItem
            val isApk = fileItem.mimeType == "application/vnd.android.package-archive"
            val displayType = FileUtils.displayTypeOf(fileItem)
            // The image source is picked by FileUtils' display type, and any type not listed falls
            // back to the file's copy in the trash.
            val loadImg = when (displayType) {
                9011 -> fileItem.trashPath
                9013 -> fileItem.thumbnailPath
                9110 -> fileItem.previewThumbnailPath
                else -> fileItem.trashPath
            }
            // The placeholder follows the item's own fileTypeCode rather than the display type
            // used for the image source.
            val placeHolder = when (fileItem.fileTypeCode) {
                9011 -> R.drawable.bg_default_image_item
                9015 -> R.drawable.bg_default_audio_item
                9017 -> R.drawable.bg_default_doc_item
                else -> R.drawable.bg_default_image_item
            }
            Glide.with(context)
                .load(loadImg)
                .placeholder(placeHolder)
                .into(holder.mIvImage)
            // File info is only looked up when the original path is known; a null trashPath is
            // passed as an empty string.
            fileItem.originalPath?.let {
                FileUtils.loadFileInfo(context, FileUtils.needsAppInfo(it), it, fileItem.trashPath ?: "", {},
                    DeleteListAdapterOnBindViewHolderClosure1x2(holder, isApk, fileItem))
            }
            holder.mTvDeleteDate.text = DateFormatter.formatDateTime3(fileItem.deletedDate)

            holder.itemView.setOnClickListener {
                // adapterPosition is -1 while the row is being removed or a layout is pending, and
                // the clicks below index mData with it.
                if (holder.adapterPosition < 0) return@setOnClickListener
                // Clicks arriving within 450 ms of an earlier one take the else branch and are
                // only logged.
                if (ClickThrottle.isCooldownElapsed(450L)) {
                    // Runs before mLastSelected is updated, so the callback still sees the
                    // previous selection.
                    openDetailPage(holder.adapterPosition, mLastSelected, mData[holder.adapterPosition] as FileItem, holder)
                    Logger2.log(TAG, "item click: $mLastSelected $position", false)
                    // 如果重新点击的就是已点击处, 则清空, 不出现任何小白片. 点击其他不同位置时, 则仅生效最新点击处
                    if (mLastSelected >= 0 && mLastSelected == position) {
                        mData.indices.forEach { index ->
                            (mData[index] as? FileItem)?.isSelected = false
                        }
                        // 点到已选择的, 解除所有选择不需要等动画
                        notifyDataSetChanged()
                        dividerAdapter?.notifyDataSetChanged()
                    } else {
                        if (holder.adapterPosition >= 0) {
                            // Selection of the new row is applied only when the flip finishes,
                            // inside turnBack.
                            holder.turnBack()
                        }
                    }
                    // 上一次选择过就改为非选中状态
                    if (mLastSelected >= 0) {
                        (mData[mLastSelected] as FileItem).isSelected = false
                        // The previously selected card is redrawn at once, without waiting for the
                        // new row's flip to end.
                        notifyItemChanged(mLastSelected)
                        dividerAdapter?.notifyItemChanged(mLastSelected)
                    }
                    // Example: with -1 stored, a click on 2 flips row 2 and stores 2. A click on 5
                    // then flips row 5, clears row 2 and stores 5. A second click on 5 clears
                    // every row and stores 5 again.
                    mLastSelected = holder.adapterPosition
                } else {
                    Logger2.log(TAG, "itemView doubleCheck", false)
                }
            }
            // A selected row shows only the second back face; an unselected row shows only the
            // image card, so a recycled holder never keeps a flipped look.
            if (fileItem.isSelected) {
                ViewVisibilityUtils.show(holder.mFlBack2)
                ViewVisibilityUtils.hide(holder.mFlBack)
                ViewVisibilityUtils.hide(holder.mCvImage)
            } else {
                ViewVisibilityUtils.hide(holder.mFlBack)
                ViewVisibilityUtils.hide(holder.mFlBack2)
                ViewVisibilityUtils.show(holder.mCvImage)
            }
            Logger2.log(TAG, "onBindViewHolder: $holder ${holder.adapterPosition} ${holder.mCvImage}  selected:${fileItem.isSelected} cv:${ViewVisibilityUtils.isVisible(holder.mCvImage)} back:${ViewVisibilityUtils.isVisible(holder.mFlBack)}", false)
        } else if (holder is AdvertViewHolder) {
            Logger2.log(TAG, "onBindViewHolder:AdvertViewHolder3:${holder.adapterPosition}", false)
            // Skips binding when the holder no longer has a position, because mData is read by
            // that position.
            if (holder.adapterPosition < 0) {
                return
            }
            val adPlaceholderItem = mData[holder.adapterPosition] as AdPlaceholderItem
            val adPos = adPlaceholderItem.adPosition

            Logger2.log(TAG, "onBindViewHolder:AdvertViewHolder4:$position $adPos", false)
            // The two lambdas let the helper ask about ad keys and ad rows at any position,
            // alongside the item count and this row's position.
            advertHelper.bindAdvert(
                    lifecycleOwner,
                    itemCount,
                    holder.adapterPosition,
                    2,
                    true,
                    { pos ->
                        getAdPos(pos)
                    },
                    { pos ->
                        checkIsAdvert(pos)
                    }
            )
            // Puts the helper's loaded ad views into this row's container for the placement key;
            // the closure gets the holder, the item and this adapter.
            FileBinAdManager.displayRecyclerViewAdItem(
                    advertHelper.getAdViews(),
                    holder.mAdLayout,
                    adPos,
                    DeleteListAdapterOnBindViewHolderClosure5(holder, adPlaceholderItem, this)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder = if (viewType == 9088) {
            AdvertViewHolder(mInflater.inflate(R.layout.recycle_bin_advert_container_item, parent, false))
        } else {
            ImageViewHolder(mInflater.inflate(R.layout.recycle_bin_image_item, parent, false))
        }
        return holder
    }

    /**
     * Deselects every file and flags every ad placeholder for refresh, then redraws both adapters;
     * an empty list does nothing.
     */
    fun clearSelectedState() {
        if (mData.isNotEmpty()) {
            mData.forEach { item ->
                when (item) {
                    is FileItem -> {
                        item.isSelected = false
                    }
                    is AdPlaceholderItem -> {
                        item.needsRefresh = true
                    }
                }
            }
            notifyDataSetChanged()
            dividerAdapter?.notifyDataSetChanged()
        }
    }

    // 正面沿Y轴翻出后, 背面2翻入, 结束时回调finish
    fun flipAnimatorYViewShow(faceView: View, backView: View, backView2: View, finish: () -> Unit) {
        ViewVisibilityUtils.show(faceView)
        ViewVisibilityUtils.gone(backView)
        ViewVisibilityUtils.gone(backView2)
        // The face turns 0 to 90 degrees to edge-on. It is then reset from -90 to 0 and hidden,
        // while backView2 goes from -90 back to 0 to turn into view.
        val faceAnimator1 = ObjectAnimator.ofFloat(faceView, "rotationY", 0f, 90f)
        val faceAnimator2 = ObjectAnimator.ofFloat(faceView, "rotationY", -90f, 0f)
        val backAnimator1 = ObjectAnimator.ofFloat(backView2, "rotationY", 0f, -90f)
        val backAnimator2 = ObjectAnimator.ofFloat(backView2, "rotationY", -90f, 0f)
        // Each listener starts the next step when the previous one ends, which gives the order:
        // face out, reset, back in, then finish.
        faceAnimator1.addListener(FlipFirstHalfListener(faceAnimator2, backAnimator1))
        faceAnimator2.addListener(HideViewOnEndListener(faceView))
        backAnimator1.addListener(ShowThenRotateListener(backView2, backAnimator2, 150L))
        backAnimator2.addListener(FinishCallbackListener(finish))
        // Only the first animator is started here; the listeners start all the others.
        faceAnimator1.duration = 150L
        faceAnimator1.start()
    }

    fun release() {
        // An Exception thrown by the helper's release is caught and dropped, so callers carry on.
        try {
            advertHelper.release()
        } catch (e: Exception) {

        }
    }

    inner class ImageViewHolder(itemView: View) : ViewHolder(itemView) {
        val mFlImage: FrameLayout = itemView.findViewById(R.id.fl_icon_bg)
        val mFlBack: FrameLayout = itemView.findViewById(R.id.fl_item_back)
        val mFlBack2: FrameLayout = itemView.findViewById(R.id.fl_item_back2)
        val mCvImage: CardView = itemView.findViewById(R.id.cv_image_icon)
        val mIvImage: ImageView = itemView.findViewById(R.id.iv_image_icon)
        val mTvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val mTvDeleteDate: TextView = itemView.findViewById(R.id.tv_delete_date)
        val mTvDeleteSize: TextView = itemView.findViewById(R.id.tv_delete_size)

        /**
         * Flips this card and, once the animation ends, marks only the item at this holder's
         * current position as selected. Both adapters are then redrawn, and onBindViewHolder shows
         * the second back face for it.
         */
        fun turnBack() {
            flipAnimatorYViewShow(mCvImage, mFlBack, mFlBack2, finish@{
                mData.indices.forEach { index ->
                    (mData[index] as? FileItem)?.isSelected = index == adapterPosition
                }
                notifyDataSetChanged()
                dividerAdapter?.notifyDataSetChanged()
            })
        }
    }

    /**
     * Runs when the face reaches 90 degrees and starts both follow-up animators at 1 ms each, so
     * they act almost instantly.
     */
    private class FlipFirstHalfListener(private val faceAnimator: ObjectAnimator, private val backAnimator: ObjectAnimator) : AnimatorEndAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Snapping the face from -90 to 0 leaves it unrotated before it is hidden, so showing
            // it again later does not show it edge-on.
            faceAnimator.duration = 1L
            faceAnimator.start()
            backAnimator.duration = 1L
            backAnimator.start()
        }
    }

    private class HideViewOnEndListener(private val view: View) : AnimatorEndAdapter() {
        /**
         * Hides the face card once its rotation has been reset.
         */
        override fun onAnimationEnd(animation: Animator) = ViewVisibilityUtils.gone(view)
    }

    private class ShowThenRotateListener(private val view: View, private val animator: ObjectAnimator, private val duration: Long) : AnimatorEndAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            ViewVisibilityUtils.show(view)
            // With the 150 ms passed in, this runs for 149 ms, so the flip lasts about 150 + 1 +
            // 149 = 300 ms in total.
            animator.duration = duration - 1L
            animator.start()
        }
    }

    private class FinishCallbackListener(private val finish: () -> Unit) : AnimatorEndAdapter() {
        /**
         * Calls the finish lambda only after the back face has turned fully into view.
         */
        override fun onAnimationEnd(animation: Animator) = finish()
    }

    class AdvertViewHolder(itemView: View) : ViewHolder(itemView) {
        private val advertDivider: View = itemView.findViewById(R.id.v_advert_divider)
        val mAdLayout: FrameLayout = itemView.findViewById(R.id.fl_recycler_ad_container)

        /**
         * Shows or hides the divider and the ad container together, so a row without an ad leaves
         * no lone divider.
         */
        fun hideShowAdvertIfNull(show: Boolean) {
            if (show) {
                ViewVisibilityUtils.show(advertDivider)
                ViewVisibilityUtils.show(mAdLayout)
            } else {
                ViewVisibilityUtils.hide(advertDivider)
                ViewVisibilityUtils.hide(mAdLayout)
            }
        }
    }
}
