/*
 * Shows a list of media items as pages in a ViewPager2, with share, move-to-bin and recover
 * buttons for the selected page, and inserts ad pages into the list as the user swipes. Data
 * arrives through MediaDetailViewModel's media observer, which replaces the adapter's list and
 * moves the pager. Each page selection updates mCurrentPosition and refreshes button visibility
 * through updateLockState. It then works out where an ad page belongs, using the origin, current
 * and result lists held by the view model and scroll state kept in PreviewScrollAdvertHelper.
 * initData reads the lateinit adapter built in initView, so initView has to run first.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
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
import com.zalsafen.filebin.databinding.FragmentMediaDetailBinding
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.recycle.observe.FileBinManager
import com.zalsafen.filebin.module.scan.MediaDetailAdapter
import com.zalsafen.filebin.module.scan.vm.MediaDetailViewModel
import com.zalsafen.filebin.widget.RewardAdAlertDialogFragment
import app.ad.gate.RemoteConfig2
import app.ext.FileExt
import app.market.DataTrainCollector
import app.news.ad.manager.DataProviderHolder
import app.share.ShareHelper
import app.throttle.ViewVisibilityUtils
import app.trash.dialog.RewardDialogCallback
import app.trash.host.AppHolder
import app.util.ScreenMetrics
import app.util2.Logger2 as Logger
import lib.files.FileUtils
import scan.list.item.AdItem
import scan.list.item.ListItem

class MediaDetailFragment : BaseFragment<MediaDetailViewModel, FragmentMediaDetailBinding>() {

    /**
     * Index of the selected page in the adapter's list. It is written by page selection, the data
     * observer, the next-scroll observer and the adapter's jump callback, and the button handlers
     * read it to pick the item they act on.
     */
    var mCurrentPosition = 0
    /**
     * Created in initView with an empty list; the media observer later replaces its mData with
     * each new result list.
     */
    private lateinit var mMediaDetailAdapter: MediaDetailAdapter
    var isFirstLoad = true

    /**
     * Shared with the adapter and the view model calls. It holds the last selected position, start
     * position, scroll direction, last scroll time, cached ad items, the ad view map and the ad
     * index list, and is released in onDestroyView.
     */
    internal val scrollAdvertHelper = PreviewScrollAdvertHelper()
    private val previewArrowHelper = PreviewArrowHelper()

    /**
     * Built lazily on first access from the store and factory producers given by the two closure
     * objects; it is passed into the view model's parse, recover and delete calls.
     */
    internal val mActivityViewModel: ActivityMainViewModel by createViewModelLazy(
        ActivityMainViewModel::class,
        MediaDetailFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        factoryProducer = MediaDetailFragmentSpecialInlinedActivityViewModelsDefaultClosure2(this)
    )

    /**
     * Sizes the top bar so the placeholder matches the system status bar height and the action bar
     * container matches the theme's action bar size; the outer container gets their sum. For
     * example, a 63px status bar and a 147px action bar give a 210px container. It needs the
     * fragment view to exist, because it calls requireView.
     */
    private fun initBarView() {
        val statusBarContext = AppHolder.sRealInstance.context
        val identifier = statusBarContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = statusBarContext.resources.getDimensionPixelSize(identifier)
        val actionBarSize: Int = let {
            val appContext = AppHolder.sRealInstance.context
            val tv = TypedValue()
            // resolveAttribute returns false when the theme has no actionBarSize, so the height
            // falls back to 56dp converted to pixels.
            if (appContext.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                TypedValue.complexToDimensionPixelSize(tv.data, appContext.resources.displayMetrics)
            } else {
                ScreenMetrics.dpToPx(56).toInt()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_bar_container).apply {
            layoutParams.height = statusBarHeight + actionBarSize
        }
        requireView().findViewById<FrameLayout>(R.id.fl_action_bar_container).apply {
            layoutParams.height = actionBarSize
        }
        requireView().findViewById<View>(R.id.view_status_bar_placeholder).apply {
            layoutParams.height = statusBarHeight
        }
    }

    /**
     * The view model reports a lock state code for the current position through the callback. Only
     * code 0 shows the share, move-to-bin and recover buttons. Only code 3 hides the ad container,
     * placeholder, top bar and bottom area. For example, code 1 hides the three buttons but keeps
     * the bars and ad area visible.
     */
    private fun updateBtnStates() {
        mViewModel.updateLockState(scrollAdvertHelper, mMediaDetailAdapter.mData, mCurrentPosition) {
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.ll_share), it == 0)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.ll_move_to_bin), it == 0)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.ll_recover), it == 0)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.fl_ad_container), it != 3)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.v_place_holder), it != 3)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.ll_bar_container), it != 3)
            ViewVisibilityUtils.setVisible(requireView().findViewById<View>(R.id.cl_bottom), it != 3)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // The payload is ((scrollState, newPosition), ((insertedIndexes, removedIndexes),
        // resultList)). The adapter list is swapped before any notify call, so every index is
        // checked against the new list's size.
        mViewModel.observeMediaDataChange(this) {
            val (scrollState, newPosition) = it.first
            val resultList = it.second.second
            val notifyArray = it.second.first
            mMediaDetailAdapter.mData = resultList
            // Scroll state 1 sends item-level notifications, inserts before removals, and skips
            // indexes outside 0 until the new size. States 0 and 2 redraw the whole list. Any
            // other state changes mData without notifying the adapter.
            if (scrollState == 1) {
                notifyArray.first.forEach { insert ->
                    mMediaDetailAdapter.apply {
                        if (insert in 0..(mData.size - 1)) {
                            notifyItemInserted(insert)
                        }
                    }
                }

                notifyArray.second.forEach { remove ->
                    mMediaDetailAdapter.apply {
                        if (remove in 0..(mData.size - 1)) {
                            notifyItemRemoved(remove)
                        }
                    }
                }
            }
            if (scrollState == 0 || scrollState == 2) {
                mMediaDetailAdapter.notifyDataSetChanged()
            }
            // The pager jumps without animation, and only when the view model's position differs
            // from the current one.
            if (newPosition != mCurrentPosition) {
                requireView().findViewById<ViewPager2>(R.id.vp_media_detail).setCurrentItem(newPosition, false)
            }
            Logger.log(
                TAG,
                "observeDataChange scrollState[$scrollState] mCurrentPosition[$mCurrentPosition] newPosition[$newPosition]",
                false
            )
            // The position is updated after the log call, so the log line shows both the old and
            // the new position.
            mCurrentPosition = newPosition
            updateBtnStates()
        }
        // The lambda finishes the host activity; the view model decides when to call it.
        mViewModel.parseData(
            mActivityViewModel
        ) { requireActivity().finish() }
        // Moves forward one page with animation unless the selected page is the last one. The size
        // comes from the result list inside mMediaData. For example, with 5 items, position 2
        // moves to 3, while position 4 stays put; with no data, nothing happens.
        mViewModel.observeNextScroll(this) {
            var size = 0
            mViewModel.mMediaData.value?.let { resultPair ->
                val (_, pair) = resultPair
                size = pair?.second?.size ?: 0
            }
            if (size > 0 && mCurrentPosition < size - 1) {
                val viewPager = requireView().findViewById<ViewPager2>(R.id.vp_media_detail)
                mCurrentPosition += 1
                viewPager.setCurrentItem(mCurrentPosition, true)
                updateBtnStates()
            }
        }

        // 先创建广告位置
        FileBinAdManager.fillUnifiedBannerAd(
            lifecycle,
            requireView().findViewById<ViewGroup>(R.id.fl_ad_container),
            "top_item_banner"
        )

    }

    override fun initView(savedInstanceState: Bundle?) {
        initBarView()
        // The first callback jumps the pager to the given index with animation and syncs
        // mCurrentPosition and the buttons; the second callback is ignored.
        mMediaDetailAdapter = MediaDetailAdapter(requireActivity(), arrayListOf(), scrollAdvertHelper, {
            requireView().findViewById<ViewPager2>(R.id.vp_media_detail).setCurrentItem(it, true)
            mCurrentPosition = it
            updateBtnStates()
        }, {
            // do nothing
        })
        requireView().findViewById<ViewPager2>(R.id.vp_media_detail).run {
            adapter = mMediaDetailAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Records the new position and refreshes the buttons first. It then decides
                // whether to place an ad page to the left or right of the selected page, writes it
                // into resultData and reports the change through onDataInserted.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Logger.log(TAG, "MediaDetailFragment onPageSelected position=$position", false)
                    mCurrentPosition = position
                    updateBtnStates()
                    val helper = scrollAdvertHelper
                    val originData = mViewModel.getOriginData()
                    val resultData = mViewModel.getResultData()
                    val currentData = mViewModel.getCurrentData()
                    // Turns an ad view key into a list item for the adapter.
                    val createAdItem: (String) -> ListItem = MediaDetailFragmentInitViewOnPageSelectedClosure3x1
                    // Receives the updated result list, the selected item's new index in it and
                    // the left and right insert indexes.
                    val onDataInserted = MediaDetailFragmentInitViewOnPageSelectedClosure3x2(this@MediaDetailFragment)

                    // Takes a cached ad item, or wraps a newly obtained ad view into one
                    fun obtainAdItem(): ListItem? {
                        val cachedItem = if (helper.getCachedAdItems().isNotEmpty()) {
                            helper.getCachedAdItems().removeFirst()
                        } else {
                            null
                        }
                        if (cachedItem is ListItem) {
                            return cachedItem
                        }
                        val adView = helper.obtainAdView() ?: return null
                        val viewKey = adView.hashCode().toString()
                        helper.getAdViewMap()[viewKey] = adView
                        return createAdItem(viewKey)
                    }

                    // Runs on every selection, before any of the early returns below.
                    helper.prepareAdViews()
                    // An out-of-range position returns before lastPosition is recorded, so the
                    // next selection is compared with the older position.
                    if (position !in 0..(currentData.size - 1)) {
                        return
                    }
                    val lastPosition = helper.lastPosition
                    // Selecting the same page again does nothing.
                    if (lastPosition == position) {
                        return
                    }
                    // 0: first selection, 1: scrolled forward, 2: scrolled backward
                    val scrollOrientState = when {
                        lastPosition < 0 -> 0
                        lastPosition < position -> 1
                        else -> 2
                    }
                    // A forward move within 500 ms of a handled backward move only records the new
                    // direction and returns. lastScrollTime and lastPosition stay unchanged. For
                    // example, going back from 5 to 4 and then forward to 5 after 300 ms skips
                    // insertion, and lastPosition stays 4.
                    if (System.currentTimeMillis() - helper.lastScrollTime < 500L
                        && helper.scrollOrientState == 2 && scrollOrientState == 1
                    ) {
                        helper.scrollOrientState = scrollOrientState
                        return
                    }
                    helper.lastScrollTime = System.currentTimeMillis()
                    helper.scrollOrientState = scrollOrientState
                    // A negative start position marks the first selection since a reset: the
                    // helper state is cleared and this page becomes the start.
                    if (helper.startPosition < 0) {
                        helper.resetState()
                        helper.startPosition = position
                    }
                    // Entries in the ad index list are indexes into originData. An ad page goes
                    // right after the current-list copy of the origin item at that index.
                    helper.computeAdIndexes(originData)

                    // first: index to insert an ad on the left, second: on the right, -1 for none
                    val insertPair: Pair<Int, Int> = if (helper.getAdIndexList().isEmpty()) {
                        Pair(-1, -1)
                    } else if (position !in 0..(currentData.size - 1)) {
                        Pair(-1, -1)
                    } else {
                        val current = currentData[position]
                        val size = originData.size
                        // When the selected page is an ad, a backward move never inserts, since
                        // both of its branches yield (-1, -1). A first or forward move looks for
                        // an ad slot starting from the page after it.
                        if (current is AdItem) {
                            if (scrollOrientState != 0 && scrollOrientState != 1) {
                                if (scrollOrientState != 2) {
                                    Pair(-1, -1)
                                } else {
                                    val previous = position - 1
                                    if (previous !in 0..(currentData.size - 1)) {
                                        Pair(-1, -1)
                                    } else {
                                        Pair(-1, -1)
                                    }
                                }
                            } else {
                                val next = position + 1
                                if (next !in 0..(currentData.size - 1)) {
                                    Pair(-1, -1)
                                } else {
                                    // Finds the next page's origin index, scans forward for the
                                    // first ad slot at or after it, maps that slot's item back
                                    // into currentData and inserts after it. For example, with
                                    // slots [3, 7], next origin index 4 and origin item 7 at
                                    // current index 9, the right insert index is 10 unless
                                    // currentData[10] is already an ad. An index equal to the list
                                    // size is kept and later appends.
                                    val originIndex = originData.indexOf(currentData[next])
                                    if (originIndex < 0) {
                                        Pair(-1, -1)
                                    } else {
                                        var adIndex = -1
                                        for (index in originIndex until size) {
                                            if (helper.getAdIndexList().contains(index)) {
                                                adIndex = index
                                                break
                                            }
                                        }
                                        if (adIndex < 0) {
                                            Pair(-1, -1)
                                        } else {
                                            val currentIndex = currentData.indexOf(originData[adIndex])
                                            if (currentIndex < 0) {
                                                Pair(-1, -1)
                                            } else {
                                                val insertIndex = currentIndex + 1
                                                if (insertIndex in 0..(currentData.size - 1)
                                                    && currentData[insertIndex] is AdItem
                                                ) {
                                                    Pair(-1, -1)
                                                } else {
                                                    Pair(-1, insertIndex)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (scrollOrientState != 0 && scrollOrientState != 1) {
                            if (scrollOrientState != 2) {
                                Pair(-1, -1)
                            } else {
                                var originIndex = originData.indexOf(currentData[position])
                                if (originIndex < 0) {
                                    Pair(-1, -1)
                                } else if (helper.getAdIndexList().indexOf(originIndex) < 0) {
                                    // Walks down from the current origin index. It ends at -2 when
                                    // no index from there down to -1 is in the list. Ending at -1
                                    // requires -1 itself to be listed, and then the ad goes at
                                    // position 0 unless one is already there.
                                    while (true) {
                                        if (originIndex < -1) {
                                            originIndex = -2
                                            break
                                        }
                                        if (helper.getAdIndexList().contains(originIndex)) {
                                            break
                                        }
                                        originIndex--
                                    }
                                    if (originIndex == -2) {
                                        Pair(-1, -1)
                                    } else if (originIndex == -1) {
                                        if (currentData[0] is AdItem) {
                                            Pair(-1, -1)
                                        } else {
                                            Pair(0, -1)
                                        }
                                    } else {
                                        // The left insert goes right after the slot item's current
                                        // index. For example, with slots [2], current origin index
                                        // 5 and origin item 2 at current index 2, the left insert
                                        // index is 3 unless currentData[3] is already an ad or out
                                        // of range.
                                        val currentIndex = currentData.indexOf(originData[originIndex])
                                        if (currentIndex < 0) {
                                            Pair(-1, -1)
                                        } else {
                                            val insertIndex = currentIndex + 1
                                            if (insertIndex !in 0..(currentData.size - 1)) {
                                                Pair(-1, -1)
                                            } else if (currentData[insertIndex] is AdItem) {
                                                Pair(-1, -1)
                                            } else {
                                                Pair(insertIndex, -1)
                                            }
                                        }
                                    }
                                } else {
                                    Pair(-1, -1)
                                }
                            }
                        } else {
                            // On a first or forward move onto a content page, if the page is
                            // itself an ad slot the ad goes right after it. On the last page, next
                            // equals the size and the ad is appended. On a first selection with a
                            // following page, nothing is inserted. Otherwise the code scans
                            // forward for the next slot as in the ad-page case.
                            val originIndex = originData.indexOf(current)
                            if (originIndex < 0) {
                                Pair(-1, -1)
                            } else if (helper.getAdIndexList().indexOf(originIndex) >= 0) {
                                val next = position + 1
                                if (next !in 0..(currentData.size - 1)) {
                                    Pair(-1, next)
                                } else if (currentData[next] is AdItem) {
                                    Pair(-1, -1)
                                } else if (scrollOrientState == 0) {
                                    Pair(-1, -1)
                                } else {
                                    Pair(-1, next)
                                }
                            } else {
                                var adIndex = -1
                                for (index in originIndex until size) {
                                    if (helper.getAdIndexList().contains(index)) {
                                        adIndex = index
                                        break
                                    }
                                }
                                if (adIndex !in 0..(originData.size - 1)) {
                                    Pair(-1, -1)
                                } else {
                                    val currentIndex = currentData.indexOf(originData[adIndex])
                                    if (currentIndex < 0) {
                                        Pair(-1, -1)
                                    } else {
                                        val insertIndex = currentIndex + 1
                                        if (insertIndex !in 0..(currentData.size - 1)) {
                                            Pair(-1, insertIndex)
                                        } else if (currentData[insertIndex] is AdItem) {
                                            Pair(-1, -1)
                                        } else {
                                            Pair(-1, insertIndex)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    val leftInsertIndex = insertPair.first
                    val rightInsertIndex = insertPair.second
                    var rightAddOk = false
                    // Right inserts happen only when not moving backward. The range test also
                    // accepts indexes at or past the end, which are appended instead of inserted.
                    if (scrollOrientState != 2
                        && (rightInsertIndex in 0..(currentData.size - 1) || rightInsertIndex > 0)
                    ) {
                        val adItem = obtainAdItem()
                        if (adItem != null) {
                            rightAddOk = if (rightInsertIndex in 0..(currentData.size - 1)) {
                                resultData.add(rightInsertIndex, adItem)
                                true
                            } else if (rightInsertIndex <= 0) {
                                false
                            } else {
                                resultData.add(adItem)
                                true
                            }
                            Logger.log(
                                helper.TAG,
                                "resultList.add scrollOrientState[$scrollOrientState] currentPos[$position]rightInsertIndex[$rightInsertIndex] rightAddOk[$rightAddOk]",
                                false
                            )
                        }
                    }
                    var leftAddOk = false
                    // Left inserts happen only on a backward move, and only at an index inside
                    // currentData.
                    if (scrollOrientState == 2 && leftInsertIndex in 0..(currentData.size - 1)) {
                        val adItem = obtainAdItem()
                        if (adItem != null) {
                            leftAddOk = if (leftInsertIndex in 0..(currentData.size - 1)) {
                                resultData.add(leftInsertIndex, adItem)
                                true
                            } else {
                                false
                            }
                            Logger.log(
                                helper.TAG,
                                "resultList.add scrollOrientState[$scrollOrientState] currentPos[$position]leftInsertIndex[$leftInsertIndex] leftAddOk[$leftAddOk]",
                                false
                            )
                        }
                    }
                    // The selected item is looked up again in resultData, because a left insert
                    // shifts it. For example, a left insert at 3 while on page 5 moves it to 6.
                    // Both indexes are passed on, with -1 meaning no insert on that side.
                    if (leftAddOk || rightAddOk) {
                        val currentIndex = resultData.indexOf(currentData[position])
                        onDataInserted(resultData, currentIndex, arrayOf(leftInsertIndex, rightInsertIndex))
                    }
                    // Reached only when no early return happened, so skipped selections leave the
                    // previous lastPosition in place.
                    helper.lastPosition = position
                }
            })
        }

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        // With the remote flag on, recovery goes through a reward dialog. With it off, the view
        // model data is updated and the app navigates to the success screen straight away. The
        // click is tracked in both cases.
        requireView().findViewById<LinearLayout>(R.id.ll_recover).setOnClickListener {
            AnalyticsManager.get().track("filebin_deepscan_recover_detailpage", "click_recover")
            if (RemoteConfig2.isEnabled("deep_scan_recover_reward")) {

                // Passed as the dialog's close callback. If no reward ad can be shown, it shows
                // the recovery-failed toast.
                val runnable = {
                    // 视频加载成功
                    val isLoad = FileBinAdManager.showRewardAd(MediaDetailFragmentInitViewShowedClosure5x2x1(this))
                    // 没有加载成功
                    if (!isLoad) {
                        ToastUtils.showShort(R.string.recovery_failed_tip)
                    }
                }

                val dialog = RewardAdAlertDialogFragment().apply {
                    setCloseCallback(RewardDialogCallback(null, runnable))
                }
                // Any exception from showing the dialog is reported through the data provider
                // instead of escaping the click listener.
                try {
                    dialog.show(childFragmentManager, "RewardAdAlertDialogFragment")
                } catch (e: Exception) {
                    DataProviderHolder.sDataProvider.reportError(e)
                }
            } else {
                // The completion callback is ignored, and navigation follows immediately without
                // waiting for it.
                mViewModel.updateDataAfterRecover(requireActivity(), mActivityViewModel, scrollAdvertHelper, mCurrentPosition) {
                    // do nothing
                }
                FileUtils.safeNavigate(
                    findNavController(),
                    this,
                    R.id.fragment_media_detail,
                    ActionOnlyNavDirections(R.id.to_recover_success)
                )
                DataTrainCollector.collect()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_move_to_bin).setOnClickListener {
            // With no item at the current position, nothing is deleted, but the arrow guide and
            // the tracking event still run.
            val mediaInfoBean = mViewModel.getCurrentInfo(mCurrentPosition)
            if (mediaInfoBean != null) {
                // Both view models are updated before any file work, so the page leaves the list
                // whether or not the file deletion below succeeds.
                mActivityViewModel.preDeleteItems(mediaInfoBean)
                mViewModel.updateDataAfterDelete(scrollAdvertHelper, mCurrentPosition) {
                    // do nothing
                }
                // The file is deleted only when the checked flag and path pass validation and the
                // item has a non-empty tag. Only a successful delete triggers
                // deepScanRestoreMediaItems, and failures are only logged.
                if (FileExt.isPathValid(mediaInfoBean.checked, mediaInfoBean.absolutePath)) {
                    if (!mediaInfoBean.tag.isNullOrEmpty()) {
                        FileBinManager.handleFileDelete(
                            lifecycle,
                            mediaInfoBean.checked,
                            mediaInfoBean.absolutePath,
                            mediaInfoBean.tag!!,
                            { path ->
                                Logger.log(TAG, "delete success path[$path]", false)
                                mActivityViewModel.deepScanRestoreMediaItems(
                                    mediaInfoBean,
                                    {
                                        // do nothing
                                    },
                                    {
                                        // do nothing
                                    }
                                )
                            },
                            { path, error ->
                                Logger.log(TAG, "delete fail path[$path] error[$error]", false)
                            })
                    }
                }
            }

            val fllArrowContainer = requireView().findViewById<FrameLayout>(R.id.fl_arrow_container)
            val ivArrowRight = requireView().findViewById<ImageView>(R.id.iv_arrow_right)

            // Shows the arrow guide after every move-to-bin click.
            previewArrowHelper.showArrowGuide(fllArrowContainer, ivArrowRight)
            AnalyticsManager.get().track("filebin_deepscan_recover_detailpage", "click_delete")
        }

        requireView().findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
            // Shares only when the view model returns a path for the current position; the click
            // is tracked in either case.
            mViewModel.getCurrentPath(mCurrentPosition)?.let { path ->
                ShareHelper.Instance.shareFile(requireContext(), path)
            }
            AnalyticsManager.get().track("filebin_deepscan_recover_detailpage", "click_share")
        }

        // Logged once each time initView runs.
        AnalyticsManager.get().track("filebin_deepscan_recover_detailpage", "show")
    }

    override fun layoutId() = R.layout.fragment_media_detail

    /**
     * Shows the interstitial with the placement key "back_from_detail_interstitial", then releases
     * the ad helper shared with the adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        FileBinAdManager.showUnifiedFullAd(
            requireActivity(),
            "back_from_detail_interstitial"
        )
        scrollAdvertHelper.release()
    }

    companion object {
        const val TAG = "MediaDetailViewModel"
    }

    /**
     * Returns false; the layout carries its own status bar placeholder, which initBarView sizes.
     */
    override fun hasStatusBarView(): Boolean = false
}
