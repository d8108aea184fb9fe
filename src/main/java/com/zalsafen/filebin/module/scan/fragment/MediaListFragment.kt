/*
 * Shows one category of deep-scan results as a grid and lets the user restore the selected items.
 * The category comes from a page type code in the navigation arguments. onCreate reads the type
 * and page name, initView builds the toolbar, adapter, grid, fast-scroll bar and restore button,
 * and initData subscribes to MediaListViewModel streams that feed ScanResultBean updates into the
 * adapter as diffs and update the title count. The expand-state map depends on the page type, but
 * the selection set is the one on ActivityMainViewModel, so the adapter and restore button read
 * the same selection. On resume, a waiting view with a banner covers the list while no rows exist;
 * canCloseWaiting and hasShowLoadingPage decide when it may close.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.RecycleAdvertHelper
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.databinding.DeepScanFragmentMediaListBinding
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.MediaListAdapter
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.vm.MediaListViewModel
import com.zalsafen.filebin.module.scan.widget.MyGridLayoutManager
import com.zalsafen.filebin.module.scan.widget.VerticalSeekBar
import com.zalsafen.filebin.util.MediaUtils
import com.zalsafen.filebin.widget.RewardAdAlertDialogFragment
import app.ad.gate.RemoteConfig2
import lib.files.FileUtils.navigateTo as navigate
import lib.files.FileUtils.setupToolbar
import app.news.ad.manager.DataProviderHolder
import app.market.DataTrainCollector as BusinessTrainCollector
import app.throttle.hide
import app.throttle.isVisible
import app.throttle.setVisible
import app.throttle.show
import app.trash.dialog.RewardDialogCallback
import scan.navigation.ToScanFileSortDialog as MediaFilterDirections
import app.util2.Logger2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 分类详情fragment
 */
class MediaListFragment : BaseFragment<MediaListViewModel, DeepScanFragmentMediaListBinding>() {

    companion object {
        const val TAG = "MediaListFragment"

        /**
         * Builds an instance without navigation, storing the type under pageType and an empty
         * pageName, the same names onCreate reads through args.
         */
        fun newInstance(type: Int): MediaListFragment {
            val fragment = MediaListFragment()
            val args = Bundle()
            args.putInt("pageType", type)
            args.putString("pageName", "")
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Page type code that picks the arrow map, title and menu; 0x11 equals 17 and holds only until
     * onCreate replaces it from args.
     */
    var mFragmentDataType = 0x11

    private lateinit var tvTitle: TextView
    /**
     * Title without the count; updateTitleWhileScanning appends "(n)" to it.
     */
    private var titleContent = ""

    // 展示页面名称
    var mFragmentPageName = ""

    lateinit var mLayoutManager: MyGridLayoutManager
    /**
     * Latest result from observeItemInCome; it is null before the first update, and
     * showLoadingIfNecessary then counts zero rows.
     */
    var mScanResultBean : ScanResultBean? = null

    /**
     * Reset only in initView; while it is false, every result update jumps the list back to
     * position 0.
     */
    var mRecyclerViewHaveScrolled = false

    /**
     * Each getter runs findViewById on every access, and requireView throws when the fragment has
     * no view.
     */
    private val fast_scroll_seek_bar get() = requireView().findViewById<VerticalSeekBar>(R.id.fast_scroll_seek_bar)
    private val recycler_view get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
    private val tv_batch_recovery get() = requireView().findViewById<TextView>(R.id.tv_batch_recovery)
    private val deep_scan_progress get() = requireView().findViewById<ProgressBar>(R.id.deep_scan_progress)
    private val ll_waiting get() = requireView().findViewById<LinearLayout>(R.id.ll_waiting)
    private val iv_small_loading get() = requireView().findViewById<ImageView>(R.id.iv_small_loading)
    private val fl_loading_page_advert_container get() = requireView().findViewById<FrameLayout>(R.id.fl_loading_page_advert_container)

    /** The destination that shows this list: the deep-scan tabs host it, or it stands alone. */
    internal val navSourceId get() = if (parentFragment is FragmentDeepScan) R.id.fragment_deepscan else R.id.fragment_media_list


    /**
     * Returns the adapter's arrow (expand) status map for the current page type,
     * keyed by item key, the value is the expand status
     */
    private fun getArrowMapByType() = when (mFragmentDataType) {
        17 -> {
            mActivityViewModel.mDeepScanModel.imageArrowMap
        }
        33 -> {
            mActivityViewModel.mDeepScanModel.videoArrowMap
        }
        49 -> {
            mActivityViewModel.mDeepScanModel.audioArrowMap
        }
        145 -> {
            mActivityViewModel.mDeepScanAllModel.itemArrowMap
        }
        129-> {
            mActivityViewModel.mDeepScanDataModel.arrowMap
        }
        130 -> {
            mActivityViewModel.mDeepScanNormalModel.arrowMap
        }
        else->{
            // Any code not listed falls back to the image map, so such a page shares expand state
            // with type 17.
            mActivityViewModel.mDeepScanModel.imageArrowMap
        }
    }

    // 所有分类页面共用同一个选中集合
    internal fun getSelectedMapByType() = mActivityViewModel.mDataSelectedSet

    private fun initToolbar() {
        val toolbar: Toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // Title显示和页面类型对应
        val title = when (mFragmentDataType) {
            // Codes 17, 33, 49 and 145 read entries 0 to 3 of deep_scan_page_title, so that array
            // needs at least four entries.
            17 -> {
                toolbar.resources.getStringArray(R.array.deep_scan_page_title)[0]
            }
            33 -> {
                toolbar.resources.getStringArray(R.array.deep_scan_page_title)[1]
            }
            49 -> {
                toolbar.resources.getStringArray(R.array.deep_scan_page_title)[2]
            }

            145 -> {
                toolbar.resources.getStringArray(R.array.deep_scan_page_title)[3]
            }
            129, 130 ->{
                mFragmentPageName
            }
            else -> {
                getString(R.string.deepscan).replace("\n"," ")
            }
        }
        titleContent=title;
        tvTitle = toolbar.findViewById(R.id.toolbar_title)
        // The label starts with the toolbar's own title; the computed title appears once
        // updateTitleWhileScanning runs, which initData does with 0, after tvTitle has been set
        // here.
        tvTitle.text = toolbar.title

        setupToolbar(toolbar, requireActivity())
        // 这些页面不显示筛选按钮
        if(mFragmentDataType == 129
            || mFragmentDataType== 130
            || mFragmentDataType == 145){
            // Returning here skips both the menu and its listener, so these pages get no filter
            // action.
            return
        }

        // 右边菜单 媒体文件时
        toolbar.inflateMenu(R.menu.menu_scan)
        // The listener returns true for every item, so it consumes all menu clicks, not only
        // main_filter.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.main_filter) {
                // 导航到筛选界面, 传入图片/视频/音频的筛选类型
                val toDirections =
                    MediaFilterDirections(
                        mActivityViewModel.getDeepScanImageFilterType(),
                        mActivityViewModel.getDeepScanVideoFilterType(),
                        mActivityViewModel.getDeepScanAudioFilterType()
                    )
                // Navigates from navSourceId so the action is resolved from the destination that
                // is actually showing the list.
                navigate(findNavController(), navSourceId, toDirections)
            }
            true
        }
    }

    // 根据扫描结果差量刷新列表
    private fun diffAdapter(scanResult: ScanResultBean) {
        // Any exception from the diff or a view lookup is logged and swallowed, and the rest of
        // this update is skipped.
        try {
            val realSize=scanResult.realItemSize;
            // More than 20 real items enables the fast-scroll bar; the shown code only ever sets
            // mCanVisible to true, so a later, shorter list leaves it enabled.
            if(realSize>20){
               fast_scroll_seek_bar.mCanVisible = true;
            }
            mMediaListAdapter.diffUpdate(scanResult.resultItemList, scanResult.diffResult)
            // The seek range uses the adapter list size, not realItemSize, so seek positions line
            // up with adapter rows.
            fast_scroll_seek_bar.max =scanResult.resultItemList.size;
            if(!mRecyclerViewHaveScrolled){
                // Keeps the top in view while items stream in, until the user first scrolls.
                recycler_view.scrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.let {
                Logger2.error(TAG, it)
            }
        }
    }

    /**
     * 扫描过程中实时更新标题中的数量
     */
    @SuppressLint("SetTextI18n")
    private fun updateTitleWhileScanning(newCount: Int) {
        // For example, title "X" with 12 items shows "X(12)".
        tvTitle.text = titleContent + "($newCount)"
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        super.initData()
        // Requests ads for the in-list banner slot before rows that need them are bound.
        FileBinAdManager.checkLoadAdsForPosition("deep_scan_recycler_item_banner")
        // Unlock events for other page types are ignored; a match rebinds the whole list.
        mViewModel.observeUnlockRefresh(this) {
            if (it == mFragmentDataType) {
                mMediaListAdapter.notifyDataSetChanged()
            }
        }

        // Any fast-scroll-state event hides the bar, whatever value it carries.
        mViewModel.observeFastScrollState(this) {
            fast_scroll_seek_bar.visibility = View.GONE;
        }
        updateTitleWhileScanning(0)
        // 变化监听,列表刷新,标题刷新(类型和contentCount)
        mViewModel.observeItemInCome(mActivityViewModel,mFragmentDataType, this) {
            Logger2.log(TAG, "MediaListFragment start $mFragmentDataType change size=${it.realItemSize} itemSize=${it.resultItemList.size} mRecyclerViewHaveScrolled=${mRecyclerViewHaveScrolled} this=${this}", false)
            mScanResultBean=it;
            // 实时更新上面TitleText,contentCount
            updateTitleWhileScanning(it.realItemSize)
            setVisible(tv_batch_recovery, getSelectedMapByType().isNotEmpty())
            diffAdapter(it)
            // The waiting view closes here only after the 3-second timer has set canCloseWaiting
            // and at least one row exists; view?. makes this a no-op when there is no view.
            if(canCloseWaiting&&it.resultItemList.size>0){
                view?.findViewById<LinearLayout>(R.id.ll_waiting)?.let {
                    hide(it);
                }
            }
        }
        // 扫描进度变化时显示/隐藏进度条
        mViewModel.observeScanProgressChange(mActivityViewModel,this) {
            setVisible(deep_scan_progress, it)
            // When the value turns false, the whole list is rebound instead of diffed.
            if(!it){
                mMediaListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Set in initView; onResume and onDestroy use it and rely on initView having run.
     */
    lateinit var mMediaListAdapter: MediaListAdapter

    // 与Activity共享的ViewModel
    internal val mActivityViewModel:ActivityMainViewModel by activityViewModels()

    /**
     * Created on first use and kept for the fragment's lifetime, shared by the adapter, the scroll
     * listener and onResume.
     */
    val recycleAdvertHelper: RecycleAdvertHelper by lazy { RecycleAdvertHelper() }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        Logger2.log(TAG, "MediaListFragment initView mActivityViewModel=${mActivityViewModel}", false)
        initToolbar()
        // Every category page shares this set, so clearing it on each view creation drops
        // selections made on an earlier page.
        getSelectedMapByType().clear()
        mRecyclerViewHaveScrolled=false;
        // The callback gets the selected count; 0 hides the button, and for example 3 shows it
        // with the back_recovery text followed by "(3)".
        mMediaListAdapter = MediaListAdapter(requireActivity(), this, recycleAdvertHelper,mFragmentDataType,mActivityViewModel, getArrowMapByType(), getSelectedMapByType(), mutableListOf()) {
            setVisible(tv_batch_recovery, it > 0)
            if (it > 0) {
                tv_batch_recovery.text =
                    "${getString(R.string.back_recovery)} ($it)"
            }
        }
        recycler_view.adapter = mMediaListAdapter
        mLayoutManager = MyGridLayoutManager(requireActivity())
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = mMediaListAdapter.getItemViewType(position)
                // 头部类型占满一行
                if (type == 1) {
                    return 3
                }
                // Type 65 also takes a full row; every other type takes one cell.
                if (type == 65) {
                    return 3
                }
                return 1
            }
        }

        recycler_view.layoutManager = mLayoutManager
        recycler_view.setHasFixedSize(true)
        // With change animations off, rows updated in place by diffUpdate or notifyDataSetChanged
        // are rebound without a cross-fade.
        recycler_view.itemAnimator.let { it as DefaultItemAnimator }.supportsChangeAnimations =
            false
        Logger2.log(TAG, "$mFragmentDataType SeekBar init max="+fast_scroll_seek_bar.max, false)
        val fastScrollSeekBar=fast_scroll_seek_bar;
        // The seek bar scrolls the list through the same layout manager the grid uses.
        fastScrollSeekBar.bindRecyclerView(recycler_view,mLayoutManager);
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state change, including the start of a drag, counts as a user scroll and
                // stops the auto-scroll to the top.
                mRecyclerViewHaveScrolled=true;
                Logger2.log(TAG, "onScrollStateChanged0: $newState", false)
                // Ads are refreshed only once scrolling stops, not while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recycleAdvertHelper.refreshAds(mMediaListAdapter, mLayoutManager, false, MediaListFragmentInitViewOnScrollStateChangedClosure3x1(
                        (this@MediaListFragment)
                    ), MediaListFragmentInitViewOnScrollStateChangedClosure3x2(this@MediaListFragment))
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger2.log(TAG, "onScrolled: $dy", false)
            }
        })

        // Setting a click listener makes the waiting view clickable, so taps on it are consumed
        // and do not reach the list underneath.
        ll_waiting.setOnClickListener {
            return@setOnClickListener;
        }
        setVisible(tv_batch_recovery, getSelectedMapByType().isNotEmpty())
        tv_batch_recovery.setOnClickListener {
            AnalyticsManager.get().logEvent("filebin_deepscan_recover_homepage", "click")
            //恢复弹框是否开启
            val isOverChange = RemoteConfig2.isEnabled("deep_scan_recover_reward")
            if (!isOverChange) {
                // Restores the shared selection, updates the activity model, hides the button,
                // then moves to the success screen.
                MediaUtils.restore(requireActivity(), getSelectedMapByType())
                mActivityViewModel.deepScanRestoreMediaItems()
                setVisible(tv_batch_recovery, false)
                ToastUtils.showShort(R.string.restore_success)
                val action = ActionOnlyNavDirections(R.id.to_recover_success)
                navigate(findNavController(),navSourceId,action);
                BusinessTrainCollector.collect();
            } else {
                val dialogFragment = RewardAdAlertDialogFragment()
                // When the dialog closes, it tries to show the reward ad; if none is shown, the
                // failure toast appears and no restore happens here.
                dialogFragment.setCloseCallback(RewardDialogCallback(null) {
                    val isShown = FileBinAdManager.showDeepScanRecoverAd(MediaListFragmentInitViewShowedClosure5x1x1(
                        (this@MediaListFragment)
                    ))
                    if (!isShown) {
                        ToastUtils.showShort(R.string.recovery_failed_tip)
                    }
                })

                // show commits a transaction, which can throw after state has been saved; the
                // error is reported instead of crashing.
                try {
                    dialogFragment.show(childFragmentManager, "RewardAdAlertDialogFragment")
                } catch (e: Exception) {
                    DataProviderHolder.sDataProvider.reportError(e)
                }
            }

        }
    }

    override fun layoutId(): Int {
        return R.layout.deep_scan_fragment_media_list
    }

    /**
     * onCreate runs before the view exists, so the page type and name are set before initView and
     * initToolbar read them.
     */
    private val args: MediaListFragmentArgs by navArgs()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFragmentDataType = args.pageType
        mFragmentPageName = args.pageName
    }

    override fun onDestroy() {
        super.onDestroy()
        mMediaListAdapter.release()
        // Resets the waiting-page flags when the fragment is destroyed.
        hasShowLoadingPage = false
        canCloseWaiting = false
        // Leaving a 129 or 130 page shows the full-screen ad.
        if(mFragmentDataType == 129
            || mFragmentDataType== 130 ){
            FileBinAdManager.showUnifiedFullAd(requireActivity(),"back_from_detail_interstitial")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the data-file work when the view goes, even though the fragment may be kept.
        mActivityViewModel.cancelDataFiles();
    }

    override fun onResume() {
        super.onResume()
        Logger2.log(TAG, "onResume $mFragmentDataType", false)
        // Runs on every resume, so the waiting view can reappear while the list is still empty.
        showLoadingIfNecessary();
        // Binds list ads again on each resume using the current adapter and layout manager.
        recycleAdvertHelper.bindAds((this), mMediaListAdapter, mLayoutManager, true, MediaListFragmentOnResumeClosure1x1x1(mMediaListAdapter), MediaListFragmentOnResumeClosure1x1x2(mMediaListAdapter))
    }


    /**
     * Set by the delayed coroutine and read by the result observer; volatile makes the write
     * visible across threads.
     */
    @Volatile
    var canCloseWaiting = false

    @Volatile
    var hasShowLoadingPage = false

    // 没有数据时显示等待页, 3秒后才允许关闭
    private fun showLoadingIfNecessary(){
        // A null bean or list counts as 0 rows.
        var files:Int=0;
        try {
            files= mScanResultBean?.resultItemList?.size?:0
        }catch (e:Exception){
            // 取不到数量时按0处理
        }
        // Acts only when there are no rows and the waiting page has not yet been shown or allowed
        // to close.
        if(files<=0 &&
             canCloseWaiting==false && hasShowLoadingPage==false){
            // If the waiting view is already showing, it returns before reloading the spinner and
            // banner.
            if(files==0&&view?.findViewById<LinearLayout>(R.id.ll_waiting)?.let {  isVisible(it) }==true) {
                return
            }
            if (!hasShowLoadingPage) {
                view?.findViewById<LinearLayout>(R.id.ll_waiting)?.let {
                    show(it)
                }
                // The timer runs in the view model's scope, so it can outlive the view; the view?.
                // calls then do nothing.
                mViewModel.viewModelScope.launch {
                    delay(3000)
                    canCloseWaiting=true;
                    var files:Int=0;
                    try {
                        // After the delay, it uses realItemSize. For example, if rows arrived at 1
                        // s, the observer did not hide the view because canCloseWaiting was false,
                        // so it hides here at 3 s; if none have arrived, the observer hides it on
                        // the first non-empty update.
                        files= mScanResultBean?.realItemSize?:0
                    }catch (e:Exception){
                        // 取不到数量时按0处理
                    }
                    if(files>0){
                        view?.findViewById<LinearLayout>(R.id.ll_waiting)?.let {
                            hide(it);
                        }
                    }
                }

                // Setting this after the launch keeps later resumes from starting a second timer.
                hasShowLoadingPage = true
            }
            // frame(0) shows the first frame of the loading image as a still picture.
            Glide.with(requireActivity())
                .load(R.mipmap.icon_small_loading)
                .frame(0)
                .centerCrop()
                .into(iv_small_loading)

            // The banner is tied to the fragment lifecycle and fills the waiting page's ad
            // container.
            FileBinAdManager.fillUnifiedBannerAd(lifecycle, fl_loading_page_advert_container, "deep_scan_loading_banner")
        }
    }

}
