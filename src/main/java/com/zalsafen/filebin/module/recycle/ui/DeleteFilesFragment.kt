/*
 * Shows the trashed files for one file type code as a list, with a detail panel that slides in
 * from the right when an item is picked and offers recover, permanent delete, share and open or
 * full-screen actions. lazyLoadData asks the view model for the sorted list, and each list tap
 * goes through updateDefaultSelection and showDetailWithAnimation into updateDetailView and
 * updateDetailDivider. While the panel is open, a back-press callback is registered and the
 * parent's tab indicator and pager swipe are turned off; closing the panel reverses both. Keys in
 * the shared LiveData map connect this tab to its sibling tabs and to other screens, and a post on
 * them triggers a reload or an install. Two running scroll totals keep the panel's divider list
 * level with the main list.
 */
package com.zalsafen.filebin.module.recycle.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.ad.RecycleAdvertHelper
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.ext.appContext
import com.zalsafen.filebin.databinding.FragmentRecycleBinListBinding
import com.zalsafen.filebin.module.rate.RatingGuidePopupView
import com.zalsafen.filebin.module.recycle.ui.adapter.DeleteDetailDividerAdapter
import com.zalsafen.filebin.module.recycle.ui.adapter.DeleteListAdapter
import com.zalsafen.filebin.module.recycle.vm.DeleteFileViewModel
import com.zalsafen.filebin.module.recycle.vm.RecycleModel
import com.zalsafen.filebin.module.scan.model.MediaDetailDataTransferModel
import com.zalsafen.filebin.widget.DeleteDialogFragment
import com.zalsafen.filebin.widget.RewardAdAlertDialogFragment
import lib.files.FileUtils
import app.news.ad.manager.DataProviderHolder
import app.ad.gate.RemoteConfig2
import app.market.DataTrainCollector
import app.cache.LiveDataCache as LiveDataStore
import app.throttle.ViewVisibilityUtils
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem
import app.trash.dialog.DeleteDialogCallback
import app.trash.dialog.RewardDialogCallback
import app.common.DimenUtils
import scan.cache.ScanItemCache as MediaListHolder
import app.share.ShareHelper
import app.util2.DateFormatter
import app.util2.FileSizeFormatter
import app.util2.Logger2
import java.io.File

class DeleteFilesFragment : BaseFragment<DeleteFileViewModel, FragmentRecycleBinListBinding>() {

    /**
     * Rebuilt on every lazyLoadData; null until the first load finishes, so onResume only
     * registers the ad loader once this is set.
     */
    private var mDeleteListAdapter: DeleteListAdapter? = null
    /**
     * Created once by updateDetailDivider and then given new data, so its scroll listener is
     * attached only once.
     */
    private var mDividerListAdapter: DeleteDetailDividerAdapter? = null
    /**
     * Read from the "file_type_code" argument in onCreate; 0 if no arguments were set. Used as the
     * filter for loading and for matching LiveData posts.
     */
    private var mFileTypeCode = 0
    /**
     * Replaced together with the adapter on each load and handed to the ad loader in onResume.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Banner ad placement for list rows; the adapter asks it for ad positions.
     */
    val advertHelper = RecycleAdvertHelper("recycle_recycler_item_banner")
    private var lastSelectPos = -1 // List上最后选中的位置
    /**
     * Set in onCreate by casting the parent fragment, so this fragment must always be hosted
     * inside FragmentRecycleBin.
     */
    private lateinit var parent: FragmentRecycleBin
    /**
     * Fetched from the parent fragment's ViewModelProvider, so every tab under the same parent
     * gets one shared instance.
     */
    lateinit var mRecycleModel: RecycleModel
    /**
     * True while the parent's tab indicator for this type is shown. The open path sets it to false
     * and the close paths set it back to true, so each parent call is made only once per change.
     */
    private var showIndicator: Boolean = true
    var mRecyclerViewHaveScrolled = false

    companion object {
        const val TAG = "DeleteFilesFragment"
        /**
         * Stores the type code in the arguments Bundle so that it survives recreation; onCreate
         * reads it back.
         */
        fun newInstance(fileTypeCode: Int): DeleteFilesFragment {
            val fragment = DeleteFilesFragment()
            val bundle = Bundle()
            bundle.putInt("file_type_code", fileTypeCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Slides the panel out to the right by the screen width minus 82dp. fillAfter keeps it at the
     * end position until onAnimationEnd sets it to GONE. The back callback, the list selection and
     * the parent's indicator and pager swipe are reset at once instead of waiting for the
     * animation. Setting showIndicator here first means that setDetailVisible(false) later skips
     * its own indicator restore.
     */
    private fun closeDeleteDetail() {
        val detailWidth = DimenUtils.getScreenWidth(appContext) - DimenUtils.dp2px(82.0f)
        // 设置位移动画
        val translateAnimation = TranslateAnimation(0f, detailWidth.toFloat(), 0f, 0f)
        translateAnimation.duration = 200
        translateAnimation.fillAfter = true
        translateAnimation.interpolator = AccelerateDecelerateInterpolator()
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                setDetailVisible(false)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        requireView().findViewById<View>(R.id.layout_right_detail).startAnimation(translateAnimation)
        backPressedCallback.remove()
        mDeleteListAdapter?.mLastSelected = -1
        mDeleteListAdapter?.clearSelectedState()

        if (!showIndicator) {
            showIndicator = true
            parent.showTabIndicator(mFileTypeCode, true)
            parent.updateViewPagerScrollState(true)
        }
    }

    /**
     * Lazy because requireActivity is only valid after the fragment is attached.
     */
    private val dispatcher: OnBackPressedDispatcher by lazy {
        requireActivity().onBackPressedDispatcher
    }

    /**
     * Enabled from construction, so it handles every back press while it is registered. Every path
     * that hides the panel removes it, which lets back go to the host again.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Logger2.log(TAG, "handleOnBackPressed", false)
            val isDetailVisible =
                ViewVisibilityUtils.isVisible(requireView().findViewById(R.id.layout_right_detail))
            if (isDetailVisible) {
                closeDeleteDetail()
                lastSelectPos = -1
            }
        }
    }

    /**
     * Opens the system package installer for the file at the given path. From API N onward the
     * file goes through a FileProvider content Uri with the authority packageName +
     * ".fileprovider", and read permission is granted to the receiver. Older versions pass a plain
     * file Uri and start the installer in a new task.
     */
    private fun installApk(context: Context, downloadApk: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val apkFile = File(downloadApk)
        Logger2.log(TAG, "安装路径==$downloadApk", false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val fileUri = FileProvider.getUriForFile(
                context, appContext
                    .packageName + ".fileprovider", apkFile
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val uri = Uri.fromFile(apkFile)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * Each key is fetched with getOrPut, so this observer and any poster share one MutableLiveData
     * even when the observer registers first. The observers are bound to the fragment's lifecycle.
     */
    override fun createObserver() {
        (LiveDataStore.liveDataMap.getOrPut("main:" + "tag_file_sort_changed") { MutableLiveData() } as LiveData<String>)
            .observe(this) {
                lazyLoadData()
            }
        // 处理删除文件页刷新
        (LiveDataStore.liveDataMap.getOrPut("main:" + "tag_file_delete") { MutableLiveData() } as LiveData<Int?>)
            .observe(this) { typeCode ->
                if ((typeCode == mFileTypeCode || typeCode == 9999) || mFileTypeCode == 9999) {
                    setDetailVisible(false)
                    lazyLoadData()
                }
            }
        //处理预览页删除或恢复
        (LiveDataStore.liveDataMap.getOrPut("main:" + "tag_file_delete_from_preview") { MutableLiveData() } as LiveData<Int?>)
            .observe(this) { typeCode ->
                if ((typeCode == mFileTypeCode || typeCode == 9999) || mFileTypeCode == 9999) {
                    setDetailVisible(false)
                    lazyLoadData()
                    RatingGuidePopupView.openRatingGuidePopupView(requireActivity())
                }
            }
        //处理一键恢复新增
        (LiveDataStore.liveDataMap.getOrPut("main:" + "live_file_restore") { MutableLiveData() } as LiveData<Int?>)
            .observe(this) { type ->
                if (type == 1001) { //一键恢复后，刷新数据
                    lazyLoadData()
                }
            }
        // 处理安装文件
        val installLiveData = LiveDataStore.liveDataMap.getOrPut("main:" + "tag_file_app_install") { MutableLiveData() } as LiveData<FileItem>
        // LiveData replays its current value to a new observer. Keeping the value seen at
        // registration lets the observer skip that replay by identity, so only items posted
        // afterwards start an install.
        val staleInstall = installLiveData.value
        installLiveData
            .observe(this) {
                // Every tab observes; only the pager's current one, its menu-visible page, installs.
                if (it === staleInstall || !isMenuVisible) return@observe
                activity?.let { context ->
                    val filePathName = it.trashPath
                    filePathName?.let { downloadApk ->
                        installApk(context, downloadApk)
                    }
                }
            }
    }

    /**
     * Scrolls the path text sideways when it is too long. A marquee runs only on a single line
     * while the view is selected, and focus is requested so that it starts.
     */
    private fun setMarqueeText(textView: TextView) {
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        textView.isSingleLine = true
        textView.isSelected = true
        textView.isFocusable = true
        textView.isFocusableInTouchMode = true
        textView.requestFocus()
    }

    /**
     * Reads the visibility before setDetailVisible(true). The slide-in and the indicator and pager
     * changes therefore happen only when the panel opens from hidden; switching items while it is
     * open just rebinds the content. data must not be empty: the clamp below would produce index
     * -1.
     */
    private fun showDetailWithAnimation(
        data: List<DeleteItem>,
        currentPos: Int,
        showAnim: Boolean
    ) {
        val isDetailVisible =
            ViewVisibilityUtils.isVisible(requireView().findViewById(R.id.layout_right_detail))
        setDetailVisible(true)
        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // passing through.
        requireView().findViewById<View>(R.id.layout_right_detail).setOnClickListener { }
        if (!isDetailVisible && showAnim) {
            val screenWidth =
                DimenUtils.getScreenWidth(appContext)
            val dp82 = DimenUtils.dp2px(82.0f)
            val detailWidth = screenWidth - dp82
            // 设置位移动画
            val translateAnimation =
                TranslateAnimation(detailWidth.toFloat(), 0f, 0f, 0f)
            translateAnimation.duration = 300
            translateAnimation.interpolator = AccelerateDecelerateInterpolator()
            requireView().findViewById<View>(R.id.layout_right_detail)
                .startAnimation(translateAnimation)
            // 设置动画监听器
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

            if (showIndicator) {
                showIndicator = false
                parent.showTabIndicator(mFileTypeCode, false)
                parent.updateViewPagerScrollState(false)
            }
        }
        // Clamps the position into the list. With 5 items, a position of 7 becomes 4 and -1
        // becomes 0.
        val validPos: Int = when {
            currentPos < 0 -> {
                0
            }

            currentPos >= data.size -> {
                data.size - 1
            }

            else -> {
                currentPos
            }
        }
        val deleteItem: DeleteItem = data[validPos]
        updateDetailView(deleteItem)
        updateDetailDivider(data)
        Logger2.log(
            TAG,
            "size:${data.size} ${data}",
            false
        )
        // Registered on every show so that back closes the panel.
        dispatcher.addCallback(backPressedCallback)
        AnalyticsManager.instance
            .logEvent("filebin_recyclebin_recover_homepage", "show")
    }

    /**
     * Toggles the empty view and sets its text with the app name. The banner is loaded only when
     * the list is empty, using this fragment's lifecycle.
     */
    private fun showEmptyView(isEmpty: Boolean) {
        val llEmptyView = requireView().findViewById<View>(R.id.ll_delete_empty_view)
        ViewVisibilityUtils.visibleOrGone(llEmptyView, isEmpty)
        requireView().findViewById<TextView>(
            R.id.tv_empty_desc
        ).text = requireActivity().getString(
            R.string.recycle_bin_empty_top_tip,
            requireActivity().getString(R.string.app_name_main)
        )
        if (!isEmpty) {
            return
        }
        val adRootView = requireView().findViewById<LinearLayout>(R.id.ll_delete_empty_view).findViewById<FrameLayout>(R.id.fl_ad_container)
        FileBinAdManager.loadBanner(lifecycle, adRootView, "top_item_banner")
    }

    /**
     * Entry point from list taps. An empty list hides the panel, lets the pager swipe again and
     * shows the empty view. Otherwise it clamps the position the same way as
     * showDetailWithAnimation; for example, 10 with 3 items becomes 2.
     */
    fun updateDefaultSelection(currentPos: Int, data: List<DeleteItem>, showAnim: Boolean) {
        if (data.isEmpty()) {
            setDetailVisible(false)
            parent.updateViewPagerScrollState(true)
            showEmptyView(true)
        } else {
            when (currentPos) {
                in 0..data.size - 1 -> {
                    showDetailWithAnimation(data, currentPos, showAnim)
                }

                else -> {
                    val validPos: Int = when {
                        currentPos < 0 -> {
                            0
                        }

                        currentPos >= data.size -> {
                            data.size - 1
                        }

                        else -> {
                            currentPos
                        }
                    }
                    showDetailWithAnimation(data, validPos, showAnim)
                }
            }
        }
    }

    /**
     * Running totals in pixels of the divider list's own scroll and of the main list's scroll.
     * setDetailVisible(false) resets both to 0.
     */
    var mDividerOffsetY = 0
    var mYOffset = 0

    /**
     * Kept as one instance so that lazyLoadData can remove it before adding it again; otherwise
     * each reload would add another listener and count every scroll more than once.
     */
    private val mListScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            mYOffset += dy
        }
    }

    /**
     * Attaches the divider list on the first call and passes new data on later calls. It always
     * schedules a scroll sync afterwards.
     */
    private fun updateDetailDivider(data: List<DeleteItem>) {
        if (mDividerListAdapter == null) {
            mDividerListAdapter = DeleteDetailDividerAdapter(requireActivity(), data)
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).adapter = mDividerListAdapter
            requireView().findViewById<View>(R.id.v_divider_place_holder).setOnClickListener {
                Logger2.log(TAG, "v_divider_place_holder", false)
            }
            val manager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).isClickable = false
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).layoutManager =
                manager
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int
                    ) {
                        mDividerOffsetY += dy
                    }
                })
        } else {
            mDividerListAdapter?.setData(data)
        }
        // 延迟同步分隔列表的滚动位置
        Handler(Looper.getMainLooper()).postDelayed({
            // Uses view?, not requireView, because the fragment's view may be gone when the
            // delayed task runs.
            view?.findViewById<RecyclerView>(R.id.rv_detail_divider)?.scrollBy(0, -mDividerOffsetY)
            view?.findViewById<RecyclerView>(R.id.rv_detail_divider)?.scrollBy(0, mYOffset)
        }, 10)

    }

    /**
     * Fills the panel for one item and wires its buttons. Only FileItem is handled; other items
     * leave the panel as it was. The text fields and the thumbnail are set from the second
     * callback of FileUtils.loadFileInfo, so they can appear after this method returns.
     */
    private fun updateDetailView(deleteItem: DeleteItem) {
        if (deleteItem !is FileItem) {
            return
        }
        try {
            val item = deleteItem.originalPath
            if (item != null) {
                FileUtils.loadFileInfo(
                    requireContext(),
                    FileUtils.needsAppInfo(item),
                    item,
                    deleteItem.trashPath ?: "",
                    {
                    },
                    { name: String, _, location: String, sizeOfByte: Long, _: Long ->
                        requireView().findViewById<TextView>(R.id.tv_name).text =
                            name
                        requireView().findViewById<TextView>(R.id.tv_location).text =
                            location
                        deleteItem.trashPath?.let { filePathName ->
                            requireView().findViewById<TextView>(
                                R.id.tv_type
                            ).text = FileUtils.getFileTypeName(filePathName)
                        }
                        requireView().findViewById<TextView>(
                            R.id.tv_size
                        ).text = FileSizeFormatter.formatSize(sizeOfByte)
                        val time = DateFormatter.formatDateTime3(deleteItem.deletedDate)
                        requireView().findViewById<TextView>(
                            R.id.tv_delete_date1
                        ).text = time
                        setMarqueeText(requireView().findViewById(R.id.tv_location))
                        // APK files show previewThumbnailPath as their picture; every other type
                        // loads the trash file itself.
                        val fullPathName1 =
                            if (deleteItem.mimeType == "application/vnd.android.package-archive") {
                                deleteItem.previewThumbnailPath
                            } else {
                                deleteItem.trashPath
                            }
                        val fullPathName = fullPathName1

                        // Codes other than the three listed fall back to the same placeholder as
                        // 9011.
                        val placeholderRes = when (deleteItem.fileTypeCode) {
                            9011 -> R.drawable.bg_big_image_item
                            9015 -> R.drawable.bg_big_audio_item
                            9017 -> R.drawable.bg_big_doc_item
                            else -> R.drawable.bg_big_image_item
                        }
                        activity?.let {
                            Glide.with(it)
                                .load(fullPathName)
                                .placeholder(placeholderRes)
                                .centerCrop()
                                .into(requireView().findViewById<ImageView>(R.id.iv_file_image))
                        }
                    }
                )
            }
            // One handler serves both the thumbnail and the full-screen button. Checks run in
            // order: APK installs, a text file opens through an intent, and image, video or audio
            // opens the media detail screen. Anything else shows a toast.
            val onClickListener = View.OnClickListener {
                //安装文件页点击打开安装page
                if (FileUtils.isApk(deleteItem.trashPath)) {
                    deleteItem.trashPath?.let { apkFile ->
                        activity?.let { context ->
                            installApk(context, apkFile)
                        }
                    }
                } else if (FileUtils.isTextFile(deleteItem.trashPath)) {
                    //文档file 全屏界面点击打开text file
                    deleteItem.trashPath?.let { filePathName ->
                        val intent = FileUtils.getTextFileIntent(requireContext(), filePathName)
                        startActivity(intent)
                    }
                } else if (FileUtils.isImage(deleteItem.trashPath) || FileUtils.isVideo(deleteItem.trashPath) || FileUtils.isAudio(
                        deleteItem.trashPath
                    )
                ) {
                    if (activity != null) {
                        // The detail screen reads the chosen item from this holder and the list it
                        // can page through from MediaListHolder. Both must be set before
                        // navigating.
                        MediaDetailDataTransferModel.instance.detailData = deleteItem

                        // Only image, video and audio FileItems from the view model's full result
                        // list go into the pager list.
                        val imageVideoItemList = mViewModel.mDeleteItemResultList.filter {
                            it is FileItem && (FileUtils.isImage(it.trashPath)
                                || FileUtils.isVideo(it.trashPath) || FileUtils.isAudio(it.trashPath))
                        }
                        MediaListHolder.items = ArrayList(imageVideoItemList.filterIsInstance<FileItem>())
                        FileUtils.safeNavigate(
                            findNavController(),
                            R.id.fragment_recyclebin,
                            ActionOnlyNavDirections(R.id.toDeleteMediaDetail)
                        )
                    }
                } else {
                    ToastUtils.showShort(R.string.flie_type_full_screen_tip)
                }
            }
            requireView().findViewById<ImageView>(
                R.id.iv_file_image
            ).setOnClickListener(onClickListener)

            // The full-screen button appears only for image, video and audio files, although the
            // thumbnail tap also handles APK and text files.
            if ((FileUtils.isImage(deleteItem.trashPath)
                        || FileUtils.isVideo(deleteItem.trashPath)) || FileUtils.isAudio(deleteItem.trashPath)
            ) {
                ViewVisibilityUtils.visible(
                    requireView().findViewById(R.id.ll_full_screen)
                )
            } else {
                ViewVisibilityUtils.gone(
                    requireView().findViewById(R.id.ll_full_screen)
                )
            }

            requireView().findViewById<LinearLayout>(
                R.id.ll_full_screen
            ).setOnClickListener(onClickListener)

            requireView().findViewById<LinearLayout>(R.id.ll_recover)
                .setOnClickListener {
                    // Does nothing unless the panel is visible. The same check guards the delete
                    // and share buttons.
                    if (!ViewVisibilityUtils.isVisible(requireView().findViewById(R.id.layout_right_detail))) {
                        return@setOnClickListener
                    }
                    AnalyticsManager.instance
                        .logEvent("filebin_recyclebin_recover_homepage", "click_recover")
                    // When the remote config does not allow the reward ad at this key, the item is
                    // recovered at once. Posting this tab's code to "tag_file_delete" makes every
                    // matching tab, this one included, hide its panel and reload; the user is then
                    // taken to the success screen.
                    if (!RemoteConfig2.canShowAdAt(
                            "recycle_recover_reward"
                        )
                    ) {
                        mViewModel.recover(deleteItem) {
                            val deleteLiveData = LiveDataStore.liveDataMap["main:" + "tag_file_delete"]
                            if (deleteLiveData != null) {
                                deleteLiveData.postValue(mFileTypeCode)
                            } else {
                                Logger2.log("DataTrain,", "post LiveData is null", false)
                            }
                            ToastUtils.showShort(resources.getString(R.string.restore_success))
                            FileUtils.safeNavigateFrom(findNavController(), this, R.id.fragment_recyclebin, ActionOnlyNavDirections(R.id.to_recover_success))
                            DataTrainCollector.reportFunctionUseMilestone()
                        }
                        return@setOnClickListener
                    }

                    // Passed as the second callback of RewardDialogCallback. Recovery runs only
                    // from the rewarded ad's callback and then reloads this tab directly. If
                    // showRewardedAd returns false, a failure toast is shown and nothing is
                    // recovered.
                    val fail = fun() {
                        val showRewarded = FileBinAdManager.showRewardedAd {
                            mViewModel.recover(deleteItem) {
                                lazyLoadData()
                            }
                        }
                        if (!showRewarded) {
                            ToastUtils.showShort(R.string.recovery_failed_tip)
                        }
                    }
                    val rewardDialog = RewardAdAlertDialogFragment()
                    rewardDialog.setCloseCallback(RewardDialogCallback(null, fail))
                    // Errors while showing the dialog are passed to the data provider's error
                    // report instead of propagating.
                    try {
                        rewardDialog.show(childFragmentManager, "RewardAdAlertDialogFragment")
                    } catch (e: Exception) {
                        DataProviderHolder.sDataProvider.reportError(e)
                    }
                }
            requireView().findViewById<LinearLayout>(R.id.ll_delete)
                .setOnClickListener {
                    if (!ViewVisibilityUtils.isVisible(requireView().findViewById(R.id.layout_right_detail))) {
                        return@setOnClickListener
                    }
                    val hostActivity = requireActivity()
                    // Shown on the activity's fragment manager. The second callback of
                    // DeleteDialogCallback deletes the item and reloads when done, then logs the
                    // event, shows an interstitial and reports the milestone.
                    val dialog = DeleteDialogFragment()
                    dialog.setCloseCallback(DeleteDialogCallback(null, {
                        mViewModel.delete(deleteItem) { lazyLoadData() }
                        AnalyticsManager.instance
                            .logEvent("filebin_recyclebin_recover_homepage", "click_delete")
                        FileBinAdManager.showInterstitial(
                            requireActivity(),
                            "after_delete_interstitial"
                        )
                        DataTrainCollector.reportFunctionUseMilestone()
                    }))
                    dialog.show(
                        hostActivity.supportFragmentManager,
                        "DeleteDialogFragment"
                    )
                }

            requireView().findViewById<LinearLayout>(R.id.ll_share)
                .setOnClickListener {
                    if (!ViewVisibilityUtils.isVisible(requireView().findViewById(R.id.layout_right_detail))) {
                        return@setOnClickListener
                    }
                    // Shares the trash copy; nothing is shared when trashPath is null.
                    activity?.let { context ->
                        deleteItem.trashPath?.let { filePathName ->
                            ShareHelper.Instance.shareFile(context, filePathName)
                        }
                    }
                    AnalyticsManager.instance
                        .logEvent("filebin_recyclebin_recover_homepage", "click_share")
                }
        } catch (e: Exception) {

        }
    }

    override fun dismissLoading() {
        ViewVisibilityUtils.visibleOrGone(requireView().findViewById(R.id.pb_loading), false)
    }

    override fun hasStatusBarView(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun layoutId(): Int {
        return R.layout.fragment_recycle_bin_list
    }

    /**
     * The list arrives in a callback. The view and lifecycle check drops results that arrive after
     * the view is gone. updateDetailDivider runs before the adapter is built so the first load
     * already passes a non-null divider adapter into DeleteListAdapter.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        showLoading("")
        mViewModel.getSortListByType(mFileTypeCode) { selectedList ->
            if (view != null && lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                dismissLoading()
                if (selectedList.isEmpty()) {
                    setDetailVisible(false)
                    parent.updateViewPagerScrollState(true)
                    showEmptyView(true)
                } else {
                    showEmptyView(false)
                }
                updateDetailDivider(selectedList)
                // A new adapter per load. Its item callback reopens the panel with
                // updateDefaultSelection, using the list captured from this load.
                mDeleteListAdapter =
                    DeleteListAdapter(requireActivity(), this, advertHelper, selectedList, mDividerListAdapter) { position, _, _, _ ->
                        updateDefaultSelection(position, selectedList, true)
                    }
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
                    mDeleteListAdapter
                layoutManager =
                    LinearLayoutManager(requireActivity())
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                    layoutManager
                requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.recycler_view)
                    .removeOnScrollListener(mListScrollListener)
                requireView().findViewById<RecyclerView>(R.id.recycler_view)
                    .addOnScrollListener(mListScrollListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent fragment and the shared RecycleModel are resolved in onCreate, so they are
        // available to the first createObserver and lazyLoadData calls.
        parent = requireParentFragment() as FragmentRecycleBin
        arguments?.let {
            mFileTypeCode = it.getInt("file_type_code")
        }
        // 使用父Fragment的ViewModel
        val provider = ViewModelProvider(requireParentFragment())
        mRecycleModel = provider.get(RecycleModel::class.java)
        Logger2.log(
            TAG,
            "mModel=${mRecycleModel} parent=${parentFragment}",
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mDeleteListAdapter?.release()
    }

    /**
     * Removed so that a paused tab does not take back presses meant for another tab.
     */
    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removed first so that it is not registered twice, then added again only if the panel is
        // still open.
        backPressedCallback.remove()
        val isDetailVisible =
            ViewVisibilityUtils.isVisible(requireView().findViewById(R.id.layout_right_detail))
        if (isDetailVisible) {
            dispatcher.addCallback(backPressedCallback)
        }
        // Only after a load has created both the adapter and the layout manager; the adapter's
        // methods tell the helper where ad rows are.
        val adapter = mDeleteListAdapter
        val manager = layoutManager
        if (adapter != null && manager != null) {
            advertHelper.registerAdLoader(
                this,
                adapter,
                manager,
                true,
                adapter::getAdPos,
                adapter::checkIsAdvert
            )
        }
    }

    /**
     * Hiding removes the back callback, restores the tab indicator and resets both scroll totals
     * with the divider list at the top, so the next sync starts from 0. The pager swipe is not
     * changed here; callers restore it when they need to.
     */
    fun setDetailVisible(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<View>(R.id.layout_right_detail).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_right_detail).isClickable = true
            requireView().findViewById<View>(R.id.layout_right_detail).isEnabled = true
            ViewVisibilityUtils.visible(
                requireView().findViewById(R.id.ll_share)
            )
            ViewVisibilityUtils.visible(
                requireView().findViewById(R.id.ll_delete)
            )
            ViewVisibilityUtils.visible(
                requireView().findViewById(R.id.ll_recover)
            )
            requireView().findViewById<ImageView>(R.id.iv_file_image).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_file_image).isClickable = true
        } else {
            backPressedCallback.remove()
            requireView().findViewById<View>(R.id.layout_right_detail).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_right_detail).isClickable = false
            requireView().findViewById<View>(R.id.layout_right_detail).isEnabled = false
            ViewVisibilityUtils.gone(
                requireView().findViewById(R.id.ll_recover)
            )
            ViewVisibilityUtils.gone(
                requireView().findViewById(R.id.ll_delete)
            )
            ViewVisibilityUtils.gone(
                requireView().findViewById(R.id.ll_share)
            )
            requireView().findViewById<ImageView>(R.id.iv_file_image).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_file_image).isClickable = false
            if (!showIndicator) {
                showIndicator = true
                parent.showTabIndicator(mFileTypeCode, true)
            }
            mDividerOffsetY = 0
            mYOffset = 0
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).scrollToPosition(0)
        }
    }

    /**
     * The message is ignored; only the progress bar is shown.
     */
    override fun showLoading(message: String) {
        ViewVisibilityUtils.visibleOrGone(requireView().findViewById(R.id.pb_loading), true)
    }
}
