/*
 * Shows one tab of recovered items, for a single file type, inside a parent FragmentRecovered,
 * with a detail panel that slides in for the selected item. lazyLoadData asks the view model for
 * the sorted list of mFileTypeCode and rebuilds the list adapter, which reports selections,
 * removals and scrolls back through ListChangeCallback. The divider list beside the panel is kept
 * aligned with the main list through the shared offsets mYOffset and mDividerOffsetY. Events on
 * the shared LiveData bus reload the list when they concern this tab. The back callback is
 * registered only while the panel is open, and onPause removes it.
 */
package com.zalsafen.filebin.module.recycle.ui

import android.annotation.SuppressLint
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
import com.zalsafen.filebin.databinding.FragmentRecycleBinRecoveredListBinding
import com.zalsafen.filebin.module.recycle.ui.adapter.DeleteDetailDividerAdapter
import com.zalsafen.filebin.module.recycle.ui.adapter.DeleteListAdapter
import com.zalsafen.filebin.module.recycle.vm.RecoveredFileViewModel
import com.zalsafen.filebin.module.recycle.vm.RecycleModel
import com.zalsafen.filebin.module.scan.model.MediaDetailDataTransferModel
import app.cache.LiveDataCache as LiveDataBus
import app.throttle.hide
import app.throttle.show
import app.throttle.visible
import app.common.DimenUtils
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem
import app.share.ShareHelper
import scan.cache.ScanItemHolder as MediaListHolder
import app.util2.DateFormatter
import app.util2.FileSizeFormatter
import app.util2.Logger2
import lib.files.FileUtils
import java.io.File

class RecoveredFilesFragment : BaseFragment<RecoveredFileViewModel, FragmentRecycleBinRecoveredListBinding>() {

    /**
     * Keyed to one banner slot; onResume binds it to the current list adapter and layout manager
     * once a load has built them.
     */
    private val advertHelper = RecycleAdvertHelper("recycle_recycler_item_banner")

    /**
     * Set in onCreate by casting the parent fragment; a parent of any other type makes that cast
     * throw.
     */
    private lateinit var parent: FragmentRecovered
    private var mDeleteListAdapter: DeleteListAdapter? = null
    /**
     * Replaced on every load; onResume reads it to bind adverts.
     */
    var layoutManager: LinearLayoutManager? = null
    private var mDividerListAdapter: DeleteDetailDividerAdapter? = null
    /**
     * Running sum of the divider list's scroll, added to by its scroll listener and reset to 0
     * when the panel is hidden.
     */
    var mDividerOffsetY = 0
    private var lastSelectPos = -1
    /**
     * Read from the "file_type_code" argument, with 0 when it is missing; in the bus observers
     * 9999 on either side matches every tab.
     */
    private var mFileTypeCode = 0
    var mRecyclerViewHaveScrolled = false
    /**
     * Running sum of the tops reported through onScrollBy; updateDetailDivider scrolls the divider
     * list to this offset.
     */
    var mYOffset = 0
    /**
     * True while the parent's tab indicator for this tab is shown, so show and hide calls reach
     * the parent once per change.
     */
    private var showIndicator = true

    private lateinit var mRecycleModel: RecycleModel

    /**
     * Lazy because requireActivity only works once the fragment is attached.
     */
    private val dispatcher: OnBackPressedDispatcher by lazy {
        requireActivity().onBackPressedDispatcher
    }

    /**
     * Created enabled; it closes the panel only if the panel is visible, and it stays registered
     * only between showDetailWithAnimation and closing, hiding or pausing.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Logger2.log(TAG, "handleOnBackPressed", false)
            if (requireView().findViewById<View>(R.id.layout_right_detail).visible) {
                closeDeleteDetail()
                lastSelectPos = -1
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createObserver() {
        val sortKey = "main:tag_file_sort_changed"
        var sortLiveData = LiveDataBus.liveDataMap[sortKey]
        if (sortLiveData == null) {
            sortLiveData = MutableLiveData<Any>()
            LiveDataBus.liveDataMap[sortKey] = sortLiveData
        }
        (sortLiveData as LiveData<String>).observe(this) { sort ->
            Logger2.log(TAG, "observe:sort:${sort} $mFileTypeCode", false)
            // Any sort change reloads, whatever the value.
            lazyLoadData()
        }

        val recoverKey = "main:tag_file_recover"
        var recoverLiveData = LiveDataBus.liveDataMap[recoverKey]
        if (recoverLiveData == null) {
            recoverLiveData = MutableLiveData<Any>()
            LiveDataBus.liveDataMap[recoverKey] = recoverLiveData
        }
        (recoverLiveData as LiveData<Int>).observe(this) {
            Logger2.log(TAG, "observe:delete:${it} $mFileTypeCode", false)

            // A value that is not an Int becomes null, which equals no code, so it reloads only a
            // tab whose own code is 9999.
            val itemTypeCode = it as? Int
            // A tab with code 9011 reloads on event 9011 or 9999 and ignores 9015, while a tab
            // with code 9999 reloads on every event.
            if (itemTypeCode == mFileTypeCode || itemTypeCode == 9999 || mFileTypeCode == 9999) {
                setDetailVisible(false)
                lazyLoadData()
            }
        }

        val moveBinKey = "main:tag_file_recover_move_bin"
        var moveBinLiveData = LiveDataBus.liveDataMap[moveBinKey]
        if (moveBinLiveData == null) {
            moveBinLiveData = MutableLiveData<Any>()
            LiveDataBus.liveDataMap[moveBinKey] = moveBinLiveData
        }
        (moveBinLiveData as LiveData<Int>).observe(this) {
            Logger2.log(TAG, "observe:delete from preview:${it} $mFileTypeCode", false)
            val itemTypeCode = it as? Int
            // The same rule as the recover event, for items moved to the bin from the preview
            // screen.
            if (itemTypeCode == mFileTypeCode || itemTypeCode == 9999 || mFileTypeCode == 9999) {
                setDetailVisible(false)
                lazyLoadData()
            }
        }

        val installKey = "main:tag_file_app_install"
        var installLiveData = LiveDataBus.liveDataMap[installKey]
        if (installLiveData == null) {
            installLiveData = MutableLiveData<Any>()
            LiveDataBus.liveDataMap[installKey] = installLiveData
        }
        // LiveData replays its current value to a new observer; capturing it here lets the
        // observer skip that replay and install only on later posts.
        val staleInstall = installLiveData.value
        (installLiveData as LiveData<FileItem>).observe(this) {
            // Every tab observes; only the pager's current one, its menu-visible page, installs.
            if (it === staleInstall || !isMenuVisible) return@observe
            Logger2.log(TAG, "observe:install:${it} $mFileTypeCode", false)
            val activity = activity ?: return@observe
            // The file installed is the item's trashPath; an item without one is ignored.
            val downloadApk = it.trashPath ?: return@observe
            installApk(activity, downloadApk)
        }
    }

    /**
     * With an empty list it hides the panel, lets the pager swipe again and shows the empty view.
     * Otherwise it clamps the index before opening the panel: with 5 items, 7 becomes 4 and -3
     * becomes 0.
     */
    internal fun updateDefaultSelection(
        sortIndex: Int,
        list: List<DeleteItem>,
        showSelect: Boolean
    ) {
        if (list.isEmpty()) {
            setDetailVisible(false)
            parent.updateViewPagerScrollState(true)
            showEmptyView(true)
        } else {
            if (sortIndex in 0..(list.size - 1)) {
                showDetailWithAnimation(list, sortIndex, showSelect)
            } else {
                val correctedIndex = when {
                    sortIndex < 0 -> 0
                    sortIndex >= list.size -> list.size - 1
                    else -> sortIndex
                }
                showDetailWithAnimation(list, correctedIndex, showSelect)
            }
        }
    }

    /**
     * Opens the panel on list[targetSelectId], fills it and the divider list, and registers the
     * back callback. The slide-in runs only when the panel was hidden and showSelect is true.
     */
    private fun showDetailWithAnimation(
        list: List<DeleteItem>,
        targetSelectId: Int,
        showSelect: Boolean
    ) {
        // 检查详情视图是否已经可见
        val layoutRightDetail = requireView().findViewById<View>(R.id.layout_right_detail)
        // Read before setDetailVisible(true) so that the slide-in runs only on first opening, not
        // when the selection moves.
        val isAlreadyVisible = layoutRightDetail.visible

        // 显示详情视图
        setDetailVisible(true)

        // 设置点击事件
        layoutRightDetail.setOnClickListener {}

        // 如果详情视图还没有显示,则添加入场动画
        if (!isAlreadyVisible && showSelect) {
            // The panel starts its screen width less dp(82f) to the right and slides to 0 over 300
            // ms. If screenWidth gives 1080 and dp gives 246, it starts 834 px off.
            val screenWidth = DimenUtils.screenWidth(appContext()).toFloat() - DimenUtils.dp(82f)
            val transAnim = TranslateAnimation(screenWidth, 0f, 0f, 0f)
            transAnim.duration = 300L
            transAnim.interpolator = AccelerateDecelerateInterpolator()

            // 将动画应用到布局上
            layoutRightDetail.startAnimation(transAnim)

            // 设置动画监听器
            transAnim.setAnimationListener(DetailShowAnimationListener())

            // 隐藏指示器
            if (showIndicator) {
                // While the panel is open, the tab indicator is hidden and the pager is locked so
                // swipes do not change tabs.
                showIndicator = false
                parent.showTabIndicator(mFileTypeCode, false)
                parent.updateViewPagerScrollState(false)
            }
        }

        // 确保索引在有效范围内
        val validTargetId = when {
            // The same clamp as updateDefaultSelection, for callers such as onSelected that pass a
            // raw position.
            targetSelectId < 0 -> 0
            targetSelectId >= list.size -> list.size - 1
            else -> targetSelectId
        }

        // 更新详情视图
        updateDetailView(list[validTargetId])
        // The divider list gets the full list each time and is re-aligned to mYOffset.
        updateDetailDivider(list)

        Logger2.log(TAG, "size:${list.size} $list", false)

        // 添加返回按钮回调
        dispatcher.addCallback(backPressedCallback)

        // Logged each time the panel is filled, not only on the first opening.
        AnalyticsManager.get().logEvent("filebin_recyclebin_recover_homepage", "show")
    }

    /**
     * Toggles the empty view. When showing it, fills a banner ad into the container inside it,
     * tied to this fragment's lifecycle.
     */
    private fun showEmptyView(empty: Boolean) {
        requireView().findViewById<View>(R.id.ll_empty_view).visible = empty
        if (!empty) {
            return
        }

        // unified banner ad
        val adContainer = requireView().findViewById<LinearLayout>(R.id.ll_empty_view)
            .findViewById<FrameLayout>(R.id.fl_ad_container)
        FileBinAdManager.fillUnifiedBannerAd(lifecycle, adContainer, "top_item_banner")
    }

    /**
     * Listens to the slide-in but does nothing on any event.
     */
    private class DetailShowAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Works only on FileItem. The text fields and image are filled in the callback passed to
     * loadFileInfo, while the click listeners are set at once. An exception thrown here is caught
     * and ends the method.
     */
    private fun updateDetailView(deleteItem: DeleteItem) {
        if (deleteItem !is FileItem) {
            return
        }
        try {
            deleteItem.originalPath?.let {
                val ctx = requireContext()
                val cacheKey = FileUtils.needsAppInfo(it)
                // An item with no trashPath passes an empty string. The callback runs only when
                // originalPath is non-null.
                FileUtils.loadFileInfo(ctx, cacheKey, it, deleteItem.trashPath ?: "", {}) { fName, iconPath, location, size, duration ->
                    requireView().findViewById<TextView>(R.id.tv_name).text = fName
                    requireView().findViewById<TextView>(R.id.tv_location).text = location
                    deleteItem.trashPath?.let { filePath ->
                        requireView().findViewById<TextView>(R.id.tv_type).text = FileUtils.getFileTypeName(filePath)
                    }
                    requireView().findViewById<TextView>(R.id.tv_size).text = FileSizeFormatter.formatSize(size)

                    val modifyTime = DateFormatter.formatDateTime3(deleteItem.deletedDate)
                    requireView().findViewById<TextView>(R.id.tv_delete_date1).text = modifyTime

                    // Applied after the location text is set so the new text scrolls.
                    setMarqueeText(requireView().findViewById<TextView>(R.id.tv_location))

                    // An APK shows its previewThumbnailPath, since the package file cannot be
                    // drawn as an image; every other type loads the file itself.
                    val imagePath = if (deleteItem.mimeType == "application/vnd.android.package-archive") {
                        deleteItem.previewThumbnailPath
                    } else {
                        deleteItem.trashPath
                    }
                    // A fileTypeCode outside these three falls back to the image placeholder.
                    val placeholderRes: Int = when (deleteItem.fileTypeCode) {
                        9011 -> R.drawable.bg_big_image_item
                        9015 -> R.drawable.bg_big_audio_item
                        9017 -> R.drawable.bg_big_doc_item
                        else -> R.drawable.bg_big_image_item
                    }
                    // Glide is bound to the activity, and the load is skipped once the fragment is
                    // detached.
                    activity?.let { pageActivity ->
                        Glide.with(pageActivity)
                            .load(imagePath)
                            .placeholder(placeholderRes)
                            .centerCrop()
                            .into(requireView().findViewById<ImageView>(R.id.iv_file_image))
                    }
                }
            }

            // Shared by the image and the full-screen button. The checks run on trashPath in
            // order: APK installs, text opens in a viewer, image, video or audio opens the media
            // detail, and anything else shows a toast.
            val clickListener = View.OnClickListener {
                if (FileUtils.isApk(deleteItem.trashPath)) {
                    val downloadApk = deleteItem.trashPath ?: return@OnClickListener
                    val activity = activity ?: return@OnClickListener
                    installApk(activity, downloadApk)
                } else if (FileUtils.isTextFile(deleteItem.trashPath)) {
                    val path = deleteItem.trashPath ?: return@OnClickListener
                    val context = requireContext()
                    Logger2.log("FileExt", "getTextFileIntent:$path", false)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    val file = File(path)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        val contentUri = FileProvider.getUriForFile(
                            context,
                            appContext().packageName + ".fileprovider",
                            file
                        )
                        intent.setDataAndType(contentUri, "text/*")
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "text/*")
                    }
                    startActivity(intent)
                } else if (FileUtils.isImage(deleteItem.trashPath) ||
                           FileUtils.isVideo(deleteItem.trashPath) ||
                           FileUtils.isAudio(deleteItem.trashPath)) {
                    activity ?: return@OnClickListener
                    // The detail screen takes its data from these singletons, so both are set
                    // before navigating.
                    MediaDetailDataTransferModel.instance.detailData = deleteItem
                    val list = ArrayList<FileItem>()
                    // Only image, video and audio items from the view model's current results go
                    // into the list the media detail screen pages through.
                    val mediaList = mViewModel.mRecoveredItemResultList
                    mediaList.forEach {
                        if (it is FileItem) {
                            if (FileUtils.isImage(it.trashPath) ||
                                FileUtils.isVideo(it.trashPath) ||
                                FileUtils.isAudio(it.trashPath) ) {
                                list.add(it)
                            }
                        }
                    }
                    MediaListHolder.items = list
                    // Navigates from fragment_recovered along toRecoveredMediaDetail.
                    FileUtils.safeNavigate(
                        findNavController(),
                        R.id.fragment_recovered,
                        ActionOnlyNavDirections(R.id.toRecoveredMediaDetail)
                    )
                } else {
                    ToastUtils.showShort(R.string.flie_type_full_screen_tip)
                }
            }

            requireView().findViewById<ImageView>(R.id.iv_file_image).setOnClickListener(clickListener)

            // The full-screen button is shown only for the media kinds that the click listener
            // opens in the detail screen.
            if (FileUtils.isImage(deleteItem.trashPath) ||
                    FileUtils.isVideo(deleteItem.trashPath) ||
                    FileUtils.isAudio(deleteItem.trashPath)) {
                requireView().findViewById<View>(R.id.ll_full_screen).show()
            } else {
                requireView().findViewById<View>(R.id.ll_full_screen).hide()
            }
            requireView().findViewById<LinearLayout>(R.id.ll_full_screen).setOnClickListener(clickListener)

            requireView().findViewById<LinearLayout>(R.id.ll_recover).setOnClickListener {
                // Clicks are ignored once the panel has been hidden, since its buttons keep this
                // item's listener.
                if (!requireView().findViewById<View>(R.id.layout_right_detail).visible) {
                    return@setOnClickListener
                }

                val ctx = requireContext()
                // The view model moves this item; the list then reloads through the bus observers
                // in createObserver.
                mViewModel.moveToBin(ctx, deleteItem)
            }

            requireView().findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
                if (!requireView().findViewById<View>(R.id.layout_right_detail).visible) {
                    return@setOnClickListener
                }

                val pageActivity = activity
                if (pageActivity != null) {
                    deleteItem.trashPath?.let {
                        ShareHelper.Instance.shareFile(pageActivity, it)
                    }
                }
                // Logged even when no file is shared.
                AnalyticsManager.get().logEvent("filebin_recyclebin_recover_homepage", "click_share")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Starts the system installer for the package at downloadApk, with a content URI from Android
     * N on and a file URI before.
     */
    private fun installApk(context: Context, downloadApk: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(downloadApk)
        Logger2.log(TAG, "安装路径==$downloadApk", false)
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(
                context,
                appContext().packageName + ".fileprovider",
                file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            // Before N, the intent starts in a new task through the given context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val uri = Uri.fromFile(file)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        // The caller passes the hosting activity, both from the install observer and from the
        // click listener.
        context.startActivity(intent)

    }

    /**
     * A marquee scrolls only while the view is single-line and selected or focused, so focus is
     * requested as well.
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
     * Slides the panel out over 200 ms. fillAfter keeps it off-screen until onAnimationEnd hides
     * it with setDetailVisible(false). The back callback is dropped, the list selection cleared,
     * and the indicator and paging restored at once.
     */
    private fun closeDeleteDetail() {
        val screenWidth = DimenUtils.screenWidth(appContext()).toFloat() - DimenUtils.dp(82f)
        val transAnim = TranslateAnimation(0f, screenWidth, 0f, 0f)
        transAnim.duration = 200L
        transAnim.fillAfter = true
        transAnim.interpolator = AccelerateDecelerateInterpolator()

        transAnim.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                setDetailVisible(false)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        requireView().findViewById<View>(R.id.layout_right_detail).startAnimation(transAnim)

        // Removed at once, so a back press during the slide-out is not handled here.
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
     * Creates the divider adapter and list on first call and later only swaps the data. It then
     * posts a 10 ms delayed re-sync.
     */
    private fun updateDetailDivider(list: List<DeleteItem>) {
        if (mDividerListAdapter == null) {
            mDividerListAdapter = DeleteDetailDividerAdapter(requireActivity(), list)
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).adapter = mDividerListAdapter
            requireView().findViewById<View>(R.id.v_divider_place_holder).setOnClickListener {
                Logger2.log(TAG, "v_divider_place_holder", false)
            }
            val dividerLayoutManager = LinearLayoutManager(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).isClickable = false
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).layoutManager = dividerLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Every scroll of the divider list, including the re-sync below, is added
                    // here, so after the re-sync this matches mYOffset.
                    mDividerOffsetY += dy
                    Logger2.log(TAG, "onScrolled [divider] $mDividerOffsetY dy $dy", false)
                }
            })
        } else {
            mDividerListAdapter?.setData(list)
        }

        // Only logged.
        val diff = mYOffset - mDividerOffsetY

        Logger2.log(TAG, "smoothScrollBy: $mYOffset $mDividerOffsetY $diff", false)
        Handler(Looper.getMainLooper()).postDelayed({
            // view? because the fragment may lose its view within the delay. Scrolling back by 120
            // and then forward by 300 moves a list sitting at 120 to 300.
            view?.findViewById<RecyclerView>(R.id.rv_detail_divider)?.scrollBy(0, -mDividerOffsetY)
            view?.findViewById<RecyclerView>(R.id.rv_detail_divider)?.scrollBy(0, mYOffset)
        }, 10)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Shows loading, then fills the tab when the view model returns the list for this type. The
     * callback does nothing unless the view exists and the lifecycle is at least CREATED.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        showLoading("")
        mViewModel.getSortListByType(mFileTypeCode) { list: ArrayList<DeleteItem> ->
            if (view != null && lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                dismissLoading()
                if (list.isEmpty()) {
                    setDetailVisible(false)
                    parent.updateViewPagerScrollState(true)
                    showEmptyView(true)
                } else {
                    showEmptyView(false)
                }
                Logger2.log(TAG, "size:${list.size} $list", false)

                // Runs before the list adapter is built so that mDividerListAdapter is non-null
                // when passed to it.
                updateDetailDivider(list)

                // ListChangeCallback is given the same list object as the adapter, so onRemove and
                // the positions it reports refer to the adapter's list.
                mDeleteListAdapter = DeleteListAdapter(requireActivity(), this, advertHelper, list, mDividerListAdapter, ListChangeCallback(list))
                requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mDeleteListAdapter
                layoutManager = LinearLayoutManager(requireActivity())
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
                requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(RecyclerScrollListener())
            }
        }
    }

    /**
     * Receives the list adapter's events and turns them into panel, divider and offset changes.
     */
    private inner class ListChangeCallback(
        private val list: MutableList<DeleteItem>
    ) : DeleteListAdapter.OnListChangeCallback {
        override fun onRemove(context: Context?, model: DeleteItem?, currentPosition: Int) {
            // Removes by index, so a position outside the list throws.
            list.removeAt(currentPosition)
            Logger2.log(TAG, "onRemove $currentPosition ${list.size}", false)
        }

        override fun onSelected(selected: Boolean, currentPos: Int) {
            // -1 means no selection and is ignored.
            if (currentPos == -1) return
            if (selected) {
                // 显示详情动画
                showDetailWithAnimation(list, currentPos, true)
            } else {
                // Deselecting closes the panel with its slide-out.
                closeDeleteDetail()
            }
        }

        override fun onRetentionPolicyChanged(date: String, until: String) {
            Logger2.log(TAG, "onRetentionPolicyChanged $date $until", false)
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onSelectedByPosition(currentPos: Int) {
            mDividerListAdapter?.selectByPos(currentPos)
            // Redraws every divider row after the selection moves.
            mDividerListAdapter?.notifyDataSetChanged()
        }

        override fun onScrollBy(top: Int, deleteItem: DeleteItem) {
            // The divider list is scrolled by the same top as this sum grows, which keeps the two
            // lists aligned.
            mYOffset += top

            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).scrollBy(0, top)
            Logger2.log(
                TAG,
                "[divider] offset ${mYOffset}",
                false
            )
        }

        override fun onAutoScrollDividerTo(deleteItem: DeleteItem) {
            // The divider adapter scrolls itself to the row of this item.
            mDividerListAdapter?.autoScrollTo(deleteItem)
        }
    }

    /**
     * Added to the main list on each load, but overrides no callback.
     */
    private inner class RecyclerScrollListener : RecyclerView.OnScrollListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = requireParentFragment() as FragmentRecovered
        mFileTypeCode = arguments?.getInt("file_type_code") ?: 0
        /**
         * Scoped to the parent fragment, so all tabs share one RecycleModel.
         */
        mRecycleModel = ViewModelProvider(requireParentFragment()).get(RecycleModel::class.java)
        Logger2.log(TAG, "mModel=$mRecycleModel parent=$parentFragment", false)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_recycle_bin_recovered_list
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is released when the fragment is destroyed.
        mDeleteListAdapter?.release()
    }

    override fun hasStatusBarView(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // While paused, back presses are not handled here.
        backPressedCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removed first so the callback is registered at most once, and it is re-added only while
        // the panel is visible.
        backPressedCallback.remove()
        if (requireView().findViewById<View>(R.id.layout_right_detail).visible) {
            dispatcher.addCallback(backPressedCallback)
        }

        val disposable = mDeleteListAdapter
        val manager = layoutManager
        if (disposable != null
            && manager != null
        ) {
            // Adverts bind only after a load has created the adapter and layout manager, and
            // re-bind on every resume.
            advertHelper.bind(
                this,
                disposable,
                manager,
                true,
                disposable::getAdPos,
                disposable::checkIsAdvert
            )
        }
    }

    /**
     * Shows or hides the panel and its buttons together with their clickable and enabled state.
     * Hiding also resets the scroll offsets and divider position.
     */
    fun setDetailVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<View>(R.id.layout_right_detail).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_right_detail).isClickable = true
            requireView().findViewById<View>(R.id.layout_right_detail).isEnabled = true
            requireView().findViewById<View>(R.id.ll_recover).show()
            requireView().findViewById<View>(R.id.ll_share).show()
            requireView().findViewById<ImageView>(R.id.iv_file_image).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_file_image).isClickable = true
        } else {
            // A hidden panel needs no back handling.
            backPressedCallback.remove()

            requireView().findViewById<View>(R.id.layout_right_detail).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_right_detail).isClickable = false
            requireView().findViewById<View>(R.id.layout_right_detail).isEnabled = false
            requireView().findViewById<View>(R.id.ll_recover).hide()
            requireView().findViewById<View>(R.id.ll_share).hide()
            requireView().findViewById<ImageView>(R.id.iv_file_image).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_file_image).isClickable = false

            // Restores the indicator only. Callers that also need paging back call
            // updateViewPagerScrollState themselves.
            if (!showIndicator) {
                showIndicator = true
                parent.showTabIndicator(mFileTypeCode, true)
            }
            mDividerOffsetY = 0
            mYOffset = 0
            // After the offsets are zeroed, the divider list returns to its top so the next
            // alignment starts from 0.
            requireView().findViewById<RecyclerView>(R.id.rv_detail_divider).scrollToPosition(0)
        }
    }

    /**
     * The message is ignored; only the progress bar is shown.
     */
    override fun showLoading(message: String) {
        requireView().findViewById<View>(R.id.pb_loading).visible = true
    }

    override fun dismissLoading() {
        requireView().findViewById<View>(R.id.pb_loading).visible = false
    }

    companion object {
        /**
         * The log tag for every Logger2 call in this class.
         */
        const val TAG = "DeleteFilesFragment"

        /**
         * The type code goes into arguments, which Android restores when the fragment is
         * recreated, and onCreate reads it from there.
         */
        fun newInstance(fileType: Int) = RecoveredFilesFragment().apply {
            arguments = Bundle().apply {
                putInt("file_type_code", fileType)
            }
        }
    }
}
