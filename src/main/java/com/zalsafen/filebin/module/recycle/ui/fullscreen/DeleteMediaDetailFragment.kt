/*
 * Shows recycle-bin media one page at a time in a ViewPager2, with share, delete and recover
 * buttons and ads placed between pages as the user scrolls. initView sizes the top bar, builds the
 * adapter, and wires page selection and the button clicks. initData subscribes to the view model's
 * data and next-scroll streams, starts parsing, and loads a banner. mCurrentPosition is the shared
 * state: page selection, data updates, next-scroll and ad-close all write it and then call
 * updateBtnStates, and every action button reads it to find the current item.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.PreviewScrollAdvertHelper
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.animation.PreviewArrowHelper
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.databinding.FragmentDeleteMediaDetailBinding
import com.zalsafen.filebin.module.recycle.vm.DeleteFileViewModel
import com.zalsafen.filebin.module.recycle.vm.fullscreen.DeleteMediaDetailViewModel
import com.zalsafen.filebin.widget.DeleteDialogFragment
import com.zalsafen.filebin.widget.RewardAdAlertDialogFragment
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.trash.host.AppHolder
import app.ad.gate.RemoteConfig2
import app.trash.dialog.DeleteDialogCallback
import app.trash.dialog.RewardDialogCallback
import app.util2.Logger2
import app.share.ShareHelper
import app.common.DimenUtils
import app.cache.LiveDataCache as LiveDataStore
import app.market.DataTrainCollector
import app.throttle.setVisible
import app.news.ad.manager.DataProviderHolder
import lib.files.FileUtils

/**
 * Fragment whose view model type is DeleteMediaDetailViewModel and whose binding is
 * FragmentDeleteMediaDetailBinding; layout and view lookups are done by id rather than through the
 * binding.
 */
class DeleteMediaDetailFragment : BaseFragment<DeleteMediaDetailViewModel, FragmentDeleteMediaDetailBinding>() {

    /**
     * Assigned in initView; the data observer in initData writes into it, so reading it before
     * initView runs throws UninitializedPropertyAccessException.
     */
    lateinit var mMediaDetailAdapter: MediaDeleteDetailAdapter
    /**
     * Scoped to this fragment by viewModels(); it runs the recover and delete actions for the
     * current item.
     */
    val mDeleteFileViewModel: DeleteFileViewModel by viewModels()
    /**
     * Index of the page shown in the pager; updateBtnStates and all button handlers resolve the
     * current item from it.
     */
    var mCurrentPosition: Int = 0
    // 记录是否首次加载
    var isFirstLoad: Boolean = true
    // 滑动穿插Advert Helper
    val scrollAdvertHelper = PreviewScrollAdvertHelper()
    private val previewArrowHelper = PreviewArrowHelper()

    /**
     * Each getter looks the view up again through requireView(), so using one before the view
     * exists or after it is destroyed throws IllegalStateException.
     */
    private val vp_delete_detail get() = requireView().findViewById<ViewPager2>(R.id.vp_delete_detail)
    private val fl_ad_container get() = requireView().findViewById<FrameLayout>(R.id.fl_ad_container)
    private val ll_share get() = requireView().findViewById<LinearLayout>(R.id.ll_share)
    private val ll_delete get() = requireView().findViewById<LinearLayout>(R.id.ll_delete)
    private val ll_recover get() = requireView().findViewById<LinearLayout>(R.id.ll_recover)
    private val v_place_holder get() = requireView().findViewById<View>(R.id.v_place_holder)
    private val ll_bar_container get() = requireView().findViewById<LinearLayout>(R.id.ll_bar_container)
    private val cl_bottom get() = requireView().findViewById<ConstraintLayout>(R.id.cl_bottom)
    private val fl_action_bar_container get() = requireView().findViewById<FrameLayout>(R.id.fl_action_bar_container)
    private val view_status_bar_placeholder get() = requireView().findViewById<View>(R.id.view_status_bar_placeholder)
    private val iv_back get() = requireView().findViewById<ImageView>(R.id.iv_back)
    private val fl_arrow_container get() = requireView().findViewById<FrameLayout>(R.id.fl_arrow_container)
    private val iv_arrow_right get() = requireView().findViewById<ImageView>(R.id.iv_arrow_right)


    override fun layoutId(): Int {
        return R.layout.fragment_delete_media_detail
    }

    override fun hasStatusBarView(): Boolean {
        return false
    }


    override fun initData() {
        mViewModel.observeDataChange(this) { pair ->
            val scrollState = pair.first.first   //滑动状态
            val oldPos = pair.first.second
            val mediaData = pair.second.second
            val newPosition = oldPos
            mMediaDetailAdapter.mData = mediaData
            // State 1 sends fine-grained notifications; indices outside the new list are skipped,
            // e.g. with 5 items an inserted index 5 is ignored.
            if (scrollState == 1) {
                val diff = pair.second.first
                diff.first.forEach {
                    if (it in 0 .. mMediaDetailAdapter.mData.size - 1) {
                        mMediaDetailAdapter.notifyItemInserted(it)
                    }
                }
                diff.second.forEach {
                    if (it in 0 .. mMediaDetailAdapter.mData.size - 1) {
                        mMediaDetailAdapter.notifyItemRemoved(it)
                    }
                }
            }
            // States 0 and 2 rebind everything; any other state replaces mData without notifying
            // the adapter.
            if (scrollState == 0 || scrollState == 2) {
                mMediaDetailAdapter.notifyDataSetChanged()
            }
        // newPosition is the emitted position; the pager jumps without animation only when it
        // differs from the page already tracked.
        if (newPosition != mCurrentPosition) {
                vp_delete_detail.setCurrentItem(newPosition, false)
            }
            Logger2.log(TAG,"" +
                    "observeDataChange scrollState[${scrollState}] " +
                    "mCurrentPosition[${mCurrentPosition}] newPosition[${newPosition}]", false)
            // Stored before updateBtnStates so the lock check uses the emitted position.
            mCurrentPosition = newPosition
            updateBtnStates()
        }

        // The callback passed to parseData leaves the screen through the activity's back handling.
        mViewModel.parseData {
            requireActivity().onBackPressed()
        }

        // Advances exactly one page, animated, and never past the end: with 4 items and position 2
        // it moves to 3, and at position 3 it stays put.
        mViewModel.observeNextScroll(this) {
            val allSize = mViewModel.mMediaData.value?.second?.second?.size ?: 0
            if (allSize > 0 && mCurrentPosition < allSize - 1) {
                vp_delete_detail.setCurrentItem(++mCurrentPosition, true)
                updateBtnStates()
            }
        }

        // Banner loading is tied to the fragment lifecycle and fills the top ad container.
        FileBinAdManager.fillUnifiedBannerAd(
            lifecycle,
            fl_ad_container,
            "top_item_banner"
        )
    }

    /**
     * The lock code decides visibility: 0 shows share, delete and recover; 3 hides the ad,
     * placeholder, bar and bottom area too; any other code hides only the three buttons.
     */
    private fun updateBtnStates() {
        mViewModel.updateLockState(scrollAdvertHelper, mCurrentPosition) {
            ll_share.setVisible(it == 0)
            ll_delete.setVisible(it == 0)
            ll_recover.setVisible(it == 0)
            fl_ad_container.setVisible(it != 3)
            v_place_holder.setVisible(it != 3)
            ll_bar_container.setVisible(it != 3)
            cl_bottom.setVisible(it != 3)
        }
    }

    /**
     * Makes the bar container tall enough for status bar plus action bar, e.g. 24 px + 56 px = 80
     * px, gives the inner frame the action bar height and the placeholder the status bar height.
     */
    private fun initBarView() {
        val rllBarContainer: LinearLayout = ll_bar_container
        val flBarContainer: FrameLayout = fl_action_bar_container

        //1. 获取状态栏(TitleBar)高度
        val resourceId =
            AppHolder.sRealInstance.context
                .resources
                .getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight: Int = AppHolder.sRealInstance.context.resources.getDimensionPixelSize(resourceId)
        //获取标题栏高度
        var actionBarHeight: Int
        val tv = TypedValue()
        if (AppHolder.sRealInstance.context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        ) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                AppHolder.sRealInstance.context.resources.displayMetrics)
        } else {
            // Used when the theme defines no actionBarSize.
            actionBarHeight = DimenUtils.dp2px(56F)
        }

        val rllBarLayoutParams: ViewGroup.LayoutParams =
            rllBarContainer.layoutParams
        rllBarLayoutParams.height = statusBarHeight + actionBarHeight

        val flBarContainerLayoutParams: ViewGroup.LayoutParams =
            flBarContainer.layoutParams
        flBarContainerLayoutParams.height = actionBarHeight

        view_status_bar_placeholder.layoutParams.height = statusBarHeight

    }

    /**
     * Builds the pager and all click handlers; it runs before any data is bound to the adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initBarView()

        val activity = requireActivity()
        // When an ad page is closed, the adapter asks to scroll to pos; the position is stored and
        // button states refreshed just as on a normal page change.
        mMediaDetailAdapter = MediaDeleteDetailAdapter(activity, mutableListOf(), scrollAdvertHelper, scrollNextWhileAdClose = { pos ->
            vp_delete_detail.setCurrentItem(pos, true)
            mCurrentPosition = pos
            updateBtnStates()
        })


        vp_delete_detail.adapter = mMediaDetailAdapter

        // Only onPageSelected does work; the other two overrides just call super.
        vp_delete_detail.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Every selection refreshes the buttons and then lets the ad helper decide whether to
            // insert an ad, given the view model's origin, result and current lists and the new
            // position.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger2.log(TAG, "MediaDetailFragment onPageSelected position=$position", false)
                // 刷新btn状态
                mCurrentPosition = position
                updateBtnStates()
                scrollAdvertHelper.smartInsert(
                    originList = mViewModel.originData,
                    resultList = mViewModel.resultData,
                    currentList = mViewModel.currentData,
                    currentPosition = position,
                    parseBannerAdToDeleteItem = DeleteMediaDetailFragmentInitViewOnPageSelectedClosure2x1,
                    transformCallback = DeleteMediaDetailFragmentInitViewOnPageSelectedClosure2x2(this@DeleteMediaDetailFragment))
            }
        })

        iv_back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        ll_recover.setOnClickListener {
            AnalyticsManager.getInstance().logEvent("filebin_recyclebin_recover_detailpage", "click_recover")
            // With the remote gate open, recovery goes through a reward dialog; closing it
            // triggers the recover reward ad, and a failure to show it only gives a toast.
            if (RemoteConfig2.canShowAdAt("recycle_recover_reward")) {
                val dialog = RewardAdAlertDialogFragment()
                dialog.setCloseCallback(RewardDialogCallback(null, {
                    val showed = FileBinAdManager.showRecycleRecoverAd(DeleteMediaDetailFragmentInitViewShowedClosure4x2x1(this))
                    if (!showed) {
                        ToastUtils.showShort(R.string.recovery_failed_tip)
                    }
                }))
                // Showing the dialog can throw, for example once state is saved; the error is
                // reported instead of crashing.
                try {
                    dialog.show(childFragmentManager, "RewardAdAlertDialogFragment")
                } catch (e: Exception) {
                    DataProviderHolder.sDataProvider.reportError(e)
                }
            } else {
                // Without the gate the item is recovered directly; a null item means nothing
                // happens.
                val item = mViewModel.getCurrentItem(mCurrentPosition)
                if (item != null) {
                    mDeleteFileViewModel.recover(item, {
                        val res = item.fileTypeCode
                        // The recovered item's file type code is posted to a shared LiveData by
                        // key; when no LiveData is registered under that key, only a log line is
                        // written.
                        val liveData = LiveDataStore.liveDataMap["main:" + "tag_file_delete_from_preview"]
                        if (liveData != null) {
                            liveData.postValue(res)
                        } else {
                            Logger2.log("DataTrain,", "post LiveData is null", false)
                        }
                        ToastUtils.showShort(resources.getString(R.string.restore_success))
                        // Navigation starts from this fragment's destination id to the
                        // recover-success screen.
                        FileUtils.navigateTo(
                            navController = findNavController(),
                            fromFragment = this,
                            currentDestId = R.id.fragment_delete_media_detail,
                            directions = ActionOnlyNavDirections(R.id.to_recover_success)
                        )
                        DataTrainCollector.reportFunctionUseMilestone()
                    })
                }
            }
        }
        // Delete asks for confirmation first; only the dialog's close callback deletes, logs,
        // shows the interstitial and reports the milestone.
        ll_delete.setOnClickListener {
            val activity = requireActivity()
            val dialog = DeleteDialogFragment()
            dialog.setCloseCallback(DeleteDialogCallback(null, {
                val item = mViewModel.getCurrentItem(mCurrentPosition)

                // The interstitial and milestone below still run when no item is found at the
                // current position.
                if (item != null) {
                    mDeleteFileViewModel.delete(item, DeleteMediaDetailFragmentInitViewClosure5x1x1x1(
                        item,
                        this
                    ))
                }
                AnalyticsManager.getInstance().logEvent("filebin_recyclebin_recover_detailpage", "click_delete")

                FileBinAdManager.showUnifiedFullAd(requireActivity(), "after_delete_interstitial")
                DataTrainCollector.reportFunctionUseMilestone()
            }))
            // Shown on the activity's fragment manager, while the reward dialog uses
            // childFragmentManager.
            dialog.show(activity.supportFragmentManager, "DeleteDialogFragment")
        }
        // Sharing needs both an item and its trashPath; the click is logged either way.
        ll_share.setOnClickListener {
            val item = mViewModel.getCurrentItem(mCurrentPosition)
            if (item != null) {
                val path = item.trashPath
                if (path != null) {
                    ShareHelper.Instance.shareFile(requireContext(), path)
                }
            }
            AnalyticsManager.getInstance().logEvent("filebin_recyclebin_recover_detailpage", "click_share")
        }

        // Starts the right-arrow guide inside its container.
        previewArrowHelper.showArrowGuide(
            fl_arrow_container,
            iv_arrow_right
        )

        AnalyticsManager.getInstance().logEvent("filebin_recyclebin_recover_detailpage", "show")
    }

    /**
     * Leaving the view shows an interstitial and releases the ad helper shared with the adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        FileBinAdManager.showUnifiedFullAd(requireContext(), "back_from_detail_interstitial")
        scrollAdvertHelper.release()
    }

    companion object {
        const val TAG = "DeleteMediaDetailFragment"
    }
}
