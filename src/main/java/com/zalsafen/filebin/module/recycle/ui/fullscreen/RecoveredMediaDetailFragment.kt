/*
 * Shows recycle-bin media items full screen in a ViewPager2 pager, where the user can page through
 * them, share the current file or press the recover button, with banner, scroll and interstitial
 * ads around them. The detail view model owns the list: each emission is copied into the adapter,
 * the adapter is notified, the pager is moved and button and ad visibility is refreshed.
 * mCurrentPosition is the shared cursor. Page selection, adapter callbacks, next-scroll events and
 * data emissions write it, while updateBtnStates and the button handlers read it.
 * mMediaDetailAdapter is lateinit and assigned in initView, so the observers in initData need
 * initView to have run first.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.PreviewScrollAdvertHelper
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.animation.PreviewArrowHelper
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.databinding.FragmentRecoveredMediaDetailBinding
import com.zalsafen.filebin.module.recycle.vm.RecoveredFileViewModel
import com.zalsafen.filebin.module.recycle.vm.fullscreen.RecoveredMediaDetailViewModel
import app.throttle.ViewVisibilityUtils
import app.model2.BaseItem as DeleteItem
import app.common.DimenUtils
import app.trash.host.AppHolder
import app.share.ShareHelper
import app.util2.Logger2

class RecoveredMediaDetailFragment
    : BaseFragment<RecoveredMediaDetailViewModel, FragmentRecoveredMediaDetailBinding>() {

    companion object {
        /**
         * Tag for both Logger2 calls in this class.
         */
        const val TAG = "DeleteMediaDetailFragment"
    }

    //按钮和广告显隐

    private fun updateBtnStates() {
        // The view model decides an integer state from the ad helper and position. Share and
        // recover show only for 0, and the ad container, placeholder, top bar and bottom panel
        // hide only for 3. For example, state 1 hides share and recover but keeps the bars and the
        // ad. Views are looked up through requireView, so this must run while the view exists.
        mViewModel.updateLockState(scrollAdvertHelper, mCurrentPosition) { scrollOrientState ->
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.ll_share), scrollOrientState == 0)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.ll_recover), scrollOrientState == 0)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.fl_ad_container), scrollOrientState != 3)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.v_place_holder), scrollOrientState != 3)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.ll_bar_container), scrollOrientState != 3)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.cl_bottom), scrollOrientState != 3)
        }
    }

    lateinit var mMediaDetailAdapter: MediaDeleteDetailAdapter
    val mRecoveredFileViewModel: RecoveredFileViewModel by viewModels()
    // One instance is shared with the adapter, updateLockState, updateAdvert and
    // updateDataAfterDelete, and is released in onDestroyView.
    private val scrollAdvertHelper = PreviewScrollAdvertHelper()
    private val previewArrowHelper = PreviewArrowHelper()

    override fun initData() {
        // The pair is laid out as ((scrollState, newIndex), ((addIndices, removeIndices), list)).
        mViewModel.observeDataChange(this@RecoveredMediaDetailFragment) { pair ->
            val scrollState = pair.first.first
            val resultList = pair.second.second
            val newIndex = pair.first.second
            // 先更新一下
            mMediaDetailAdapter.mData = resultList
            // 再更新一下
            if (scrollState == 1) {
                val addAndRemove = pair.second.first
                val addIndex = addAndRemove.first
                val removeIndex = addAndRemove.second

                // Only state 1 gets fine-grained inserts and removals. Each index is checked
                // against the new list, so with 5 items an index of 5 or -1 is skipped without
                // notifying.
                addIndex.forEach {
                    val indexLegal = (it in 0..(mMediaDetailAdapter.mData.size - 1))
                    if (indexLegal) {
                        mMediaDetailAdapter.notifyItemInserted(it)
                    }
                }
                removeIndex.forEach {
                    val indexLegal = (it in 0..(mMediaDetailAdapter.mData.size - 1))
                    if (indexLegal) {
                        mMediaDetailAdapter.notifyItemRemoved(it)
                    }
                }
            }
            // States 0 and 2 rebind everything. Any value other than 0, 1 or 2 gets no notify at
            // all.
            if (scrollState == 0 || scrollState == 2) {
                mMediaDetailAdapter.notifyDataSetChanged()
            }
            // Jumps without animation only when the index changes. The cursor is updated after the
            // log line so the log shows both old and new positions.
            if (newIndex != mCurrentPosition) {
                requireView().findViewById<ViewPager2>(R.id.vp_delete_detail).setCurrentItem(newIndex, false)
            }
            Logger2.log(TAG, "observeDataChange scrollState[$scrollState] mCurrentPosition[$mCurrentPosition] newPosition[$newIndex]", false)

            // 再更新一下
            mCurrentPosition = newIndex
            updateBtnStates()
        }

        // The callback finishes the host activity; when it fires is up to the view model.
        mViewModel.parseData {
            requireActivity().finish()
        }

        mViewModel.observeNextScroll(this@RecoveredMediaDetailFragment) {
            val resultList = mViewModel.mMediaData.value?.second?.second
            val resultDataSize = resultList?.size ?: 0
            // Advances one page with animation unless the list is empty or the cursor is already
            // on the last page. With 3 items at position 2 nothing happens. The size comes from
            // mMediaData, not from the adapter.
            if (resultDataSize > 0 && mCurrentPosition < resultDataSize - 1) {
                val vp = requireView().findViewById<ViewPager2>(R.id.vp_delete_detail)
                mCurrentPosition++
                vp.setCurrentItem(mCurrentPosition, true)
                updateBtnStates()
            }
        }

        //广告
        FileBinAdManager.fillUnifiedBannerAd(lifecycle, requireView().findViewById<ViewGroup>(R.id.fl_ad_container), "top_item_banner")
    }

    var mCurrentPosition = 0
    override fun initView(savedInstanceState: Bundle?) {
        initBarView()

        val activity = requireActivity()
        val items = arrayListOf<DeleteItem>()
        // The adapter starts with an empty list that the data observer replaces. Its callback
        // receives a page index, animates to it, moves the cursor and refreshes visibility.
        mMediaDetailAdapter = MediaDeleteDetailAdapter(activity, items, scrollAdvertHelper) {
            val vp = requireView().findViewById<ViewPager2>(R.id.vp_delete_detail)
            vp.setCurrentItem(it, true)
            mCurrentPosition = it
            updateBtnStates()
        }
        requireView().findViewById<ViewPager2>(R.id.vp_delete_detail).adapter = mMediaDetailAdapter


        requireView().findViewById<ViewPager2>(R.id.vp_delete_detail).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // These two overrides only call super.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Runs for swipes and for page changes made by setCurrentItem. It moves the cursor,
            // refreshes visibility and lets the ad helper update using the original, result and
            // current lists from the view model.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger2.log(TAG, "MediaDetailFragment onPageSelected position=$position", false)
                mCurrentPosition = position
                updateBtnStates()

                // 创建广告实例
                scrollAdvertHelper.updateAdvert(position, mViewModel.originData, mViewModel.resultData, mViewModel.currentData,
                    DeleteMediaDetailFragmentInitViewOnPageSelectedClosure2x1,
                    MediaDataPoster(this@RecoveredMediaDetailFragment))
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<LinearLayout>(R.id.ll_recover).setOnClickListener {
            AnalyticsManager.get().logEvent("filebin_recyclebin_recover_detailpage",
                "click_recover")
            // The analytics event is logged even if there is no item at the cursor. When there is
            // one, it goes to moveToBin, and the view model then updates its data and may trigger
            // back navigation through the callback.
            mViewModel.getCurrentItem(mCurrentPosition)?.run {
                mRecoveredFileViewModel.moveToBin(requireContext(), this)

                mViewModel.updateDataAfterDelete(scrollAdvertHelper, mCurrentPosition) {
                    requireActivity().onBackPressed()
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            mViewModel.getCurrentItem(mCurrentPosition)?.run {
                // Sharing needs a non-null trashPath; the click_share event is logged either way.
                trashPath?.let { path -> ShareHelper.Instance.shareFile(requireContext(), path) }
            }
            AnalyticsManager.get().logEvent("filebin_recyclebin_recover_detailpage",
                "click_share")
        }
        previewArrowHelper.showArrowGuide(requireView().findViewById<FrameLayout>(R.id.fl_arrow_container),
            requireView().findViewById<ImageView>(R.id.iv_arrow_right))

        AnalyticsManager.get().logEvent("filebin_recyclebin_recover_detailpage",
            "show")
    }

    // Sizes the custom top bar: the status bar height comes from the platform dimen looked up by
    // name. The action bar height comes from the application context's theme, or 56dp if the
    // attribute does not resolve. The container gets the sum, for example 24 + 56 in pixel terms.
    private fun initBarView() {
        val statusHeight = AppHolder.sRealInstance.context.let {
            it.resources.getDimensionPixelSize(
                it.resources.getIdentifier("status_bar_height", "dimen", "android"))
        }
        val actionBarHeight = AppHolder.sRealInstance.context.let {
            val typedValue = TypedValue()
            if (it.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                TypedValue.complexToDimensionPixelSize(typedValue.data, it.resources.displayMetrics)
            } else {
                DimenUtils.dpToPx(56f)  // 默认高度
            }
        }

        (requireView().findViewById<LinearLayout>(R.id.ll_bar_container)).layoutParams.height = statusHeight + actionBarHeight
        (requireView().findViewById<FrameLayout>(R.id.fl_action_bar_container)).layoutParams.height = actionBarHeight
        (requireView().findViewById<View>(R.id.view_status_bar_placeholder)).layoutParams.height = statusHeight

    }

    override fun layoutId(): Int {
        return R.layout.fragment_recovered_media_detail
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The interstitial is requested before scrollAdvertHelper is released.
        FileBinAdManager.showUnifiedFullAd(requireContext(), "back_from_detail_interstitial")
        scrollAdvertHelper.release()
    }

    // Returns false; this fragment sizes its own view_status_bar_placeholder in initBarView.
    override fun hasStatusBarView(): Boolean {
        return false
    }

}
