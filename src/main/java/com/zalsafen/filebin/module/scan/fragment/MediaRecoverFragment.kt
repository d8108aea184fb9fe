/*
 * Shows one recoverable media item from a deep scan in a dimmed dialog anchored to the bottom, and
 * lets the user restore it, open it in a detail screen, or close the dialog. The item arrives as a
 * serializable argument that onCreate reads. onViewCreated then calls initView, which loads the
 * preview asynchronously, fills the text views and sets up the click listeners. A restore runs at
 * once, or, when the remote flag is on, only after a reward dialog closes and a rewarded ad grants
 * the reward. Results from the detail activity are mapped by result code onto restore, move or
 * refresh actions on the shared activity view model.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.model.MediaDetailDataTransferModel
import com.zalsafen.filebin.util.MediaUtils
import com.zalsafen.filebin.widget.RewardAdAlertDialogFragment
import app.util2.FileSizeFormatter

import app.ad.gate.RemoteConfig2 as RemoteConfig
import app.cache.LiveDataCache as LiveDataBus
import com.zalsafen.filebin.module.scan.activity.MediaDetailActivity
import app.dialog.DimmedDialog
import app.market.DataTrainCollector
import app.news.ad.manager.DataProviderHolder
import app.trash.dialog.RewardDialogCallback
import app.trash.host.AppHolder
import app.util2.Logger2
import com.bumptech.glide.Glide
import com.zalsafen.filebin.ext.getMimeType
import lib.files.FileUtils

class MediaRecoverFragment : DialogFragment() {
    /**
     * Scoped to the host activity through activityViewModels, so other fragments of that activity
     * see the restores made here.
     */
    val mActivityViewModel: ActivityMainViewModel by activityViewModels()
    /**
     * Set in onCreate from the item's itemType, or 0 when no item was passed.
     */
    var mFragmentDataType = 0
    var mMediaItem: BaseMediaItemType? = null
    var mNeedJumpResultOnResume = false
    /**
     * Must run after the view exists, because every step calls requireView. Without an item it
     * returns before any listener is set.
     */
    fun initView(savedInstanceState: Bundle?) {
        if (mMediaItem == null) {
            return
        }
        // The non-null item is captured here, so every lambda below works on this value.
        val item = mMediaItem!!
        val context = requireContext()
        // The first callback is empty. The second receives the name, icon path, location, size and
        // date, and fills the views. Because it calls requireView, the fragment's view must still
        // exist when it runs.
        FileUtils.loadPreview(context,
            getMimeType(FileUtils.getFileExtension(item.absolutePath)),
            item.absolutePath,
            {
            }) { fName: String, iconPath: String, location: String, size: Long, date: Long ->
            requireView().findViewById<TextView>(R.id.tv_file_name).text = fName
            requireView().findViewById<TextView>(R.id.tv_file_location).text = location
            requireView().findViewById<TextView>(R.id.tv_file_type).text =
                getString(R.string.deep_scan_file_type, item.tag)
            requireView().findViewById<TextView>(R.id.tv_file_size).text =
                getString(R.string.deep_scan_file_size, FileSizeFormatter.formatSize(size))
            requireView().findViewById<TextView>(R.id.tv_file_time).text =
                getString(R.string.deep_scan_file_time, FileSizeFormatter.DATE_FORMAT2.format(date))
            // audio items show the audio container instead of an image preview
            if (item.itemType == 49) {
                requireView().findViewById<ImageView>(R.id.iv_preview_img).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_audio_container).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_preview_img).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_audio_container).visibility =
                    View.GONE
                // Glide is bound to the application context taken from AppHolder, not to this
                // fragment, so the load is not tied to the fragment's lifecycle.
                Glide.with(AppHolder.sRealInstance.context)
                    .load(iconPath)
                    .centerCrop()
                    .into(requireView().findViewById<ImageView>(R.id.iv_preview_img))
            }

            // video items get a play icon on the preview
            if (item.itemType == 33) {
                requireView().findViewById<ImageView>(R.id.iv_video_play_icon).visibility =
                    View.VISIBLE
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_recovery)
            .setOnClickListener {
                AnalyticsManager.getInstance().logEvent("filebin_deepscan_recover_homepage", "click")
                // With the flag off, the item is restored with no ad. The steps are: view model
                // update, media refresh, dismiss, toast, then navigation to the success
                // destination with this dialog's id.
                if (!RemoteConfig.isEnabled("deep_scan_recover_reward")) {
                    mActivityViewModel.deepScanRestoreMediaItem(item)
                    MediaUtils.refresh(requireActivity(), item)
                    dismiss()
                    ToastUtils.showShort(R.string.restore_success)
                    FileUtils.navigateTo(findNavController(),
                        R.id.dialog_media_recover,
                        ActionOnlyNavDirections(R.id.to_recover_success))
                    DataTrainCollector.collect()
                } else {
                    // Runs when the reward dialog closes. The restore runs only inside the reward
                    // callback. If showDeepScanRecoverAd returns false, the ad was not shown and
                    // the failure toast appears instead.
                    val onClose = {
                        if (FileBinAdManager.showDeepScanRecoverAd {
                                Logger2.logDebug(TAG, "displayDeepScanRecoverRewardAd onAdReward", false)
                                mActivityViewModel.deepScanRestoreMediaItem(item)
                                MediaUtils.refresh(requireActivity(), item)
                                ToastUtils.showShort(R.string.restore_success)
                                // This path does not dismiss the dialog first, so the fragment
                                // itself is passed to the navigation helper.
                                FileUtils.navigateFromFragment(findNavController(),
                                    this@MediaRecoverFragment,
                                    R.id.dialog_media_recover,
                                    ActionOnlyNavDirections(R.id.to_recover_success))
                                DataTrainCollector.collect()
                            }.not()
                        ) {
                            ToastUtils.showShort(R.string.recovery_failed_tip)
                        }
                    }
                    val rewardDialog = RewardAdAlertDialogFragment()
                    rewardDialog.setCloseCallback(RewardDialogCallback(null, onClose))
                    // If showing the reward dialog throws, the exception is reported through the
                    // data provider and the click does nothing more.
                    try {
                        rewardDialog.show(childFragmentManager, "RewardAdAlertDialogFragment")
                    } catch (e: Exception) {
                        DataProviderHolder.sDataProvider.reportError(e)
                    }
                }
            }
        // The show event is logged once for each initView call, after the listeners are set.
        AnalyticsManager.getInstance().logEvent("filebin_deepscan_recover_homepage", "show")
        requireView().findViewById<CardView>(R.id.cv_preview_view)
            .setOnClickListener {
                // The item is handed to the detail screen through the MediaDetailDataTransferModel
                // singleton, not through navigation arguments.
                MediaDetailDataTransferModel.instance.currentMediaItem = item
                FileUtils.navigateTo(findNavController(),
                    R.id.dialog_media_recover,
                    ActionOnlyNavDirections(R.id.toMediaDetail))
            }
        // The banner container closes the dialog when tapped. dismissAllowingStateLoss lets this
        // work even after the state has been saved.
        requireView().findViewById<LinearLayout>(R.id.fl_ad_container)
            .setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<LinearLayout>(R.id.ll_full_screen_tip)
            .setOnClickListener {
                MediaDetailDataTransferModel.instance.currentMediaItem = item
                FileUtils.navigateTo(findNavController(),
                    R.id.dialog_media_recover,
                    ActionOnlyNavDirections(R.id.toMediaDetail))
            }
        // The banner is filled into the same container and tied to this fragment's lifecycle.
        FileBinAdManager.fillUnifiedBannerAd(lifecycle,
            requireView().findViewById(R.id.fl_ad_container),
            "deep_scan_recover_detail_banner")
    }

    /**
     * Only results for REQUEST_CODE_DEEP_SCAN_DETAIL are handled. Any other request code, or an
     * unknown result code, is ignored after logging.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.log(TAG, "onActivityResult requestCode=$requestCode resultCode=$resultCode", false)
        if (requestCode == MediaDetailActivity.REQUEST_CODE_DEEP_SCAN_DETAIL) {
            when (resultCode) {
                MediaDetailActivity.RESULT_CODE_RESTORE -> {
                    // 媒体文件恢复成功
                    if (mMediaItem != null) {
                        // Same steps as the direct restore in initView, except that no success
                        // navigation follows.
                        mActivityViewModel.deepScanRestoreMediaItem(mMediaItem!!)
                        MediaUtils.refresh(requireActivity(), mMediaItem!!)
                        dismiss()
                        ToastUtils.showShort(R.string.restore_success)
                    }
                }
                MediaDetailActivity.RESULT_CODE_DELETE_LIST -> {
                    // 恢复媒体文件列表
                    mActivityViewModel.deepScanRestoreMediaItems(mMediaItem, {dismiss()}, {ToastUtils.showShort(R.string.move_success)})
                }
                MediaDetailActivity.RESULT_CODE_DELETE -> {
                    // 媒体文件快速移动
                    if (mMediaItem != null) {
                        // Unlike the restore case, this path does not refresh the media store and
                        // shows the move toast.
                        mActivityViewModel.deepScanRestoreMediaItem(mMediaItem!!)
                        dismiss()
                        ToastUtils.showShort(R.string.move_success)
                    }
                }
                MediaDetailActivity.RESULT_CODE_UNLOCK -> {
                    //刷新列表
                    val itemType = data?.getIntExtra(MediaDetailActivity.ITEM_TYPE, 17) ?: 17
                    val liveData =
                        LiveDataBus.liveDataMap["main:" + "tag_deep_scan_full_refresh"]
                    if (liveData != null) {
                        liveData.postValue(itemType)
                    } else {
                        Logger2.log("DataTrain,", "post LiveData is null", false)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is nullable, so a missing argument leaves mMediaItem null and initView then
        // does nothing.
        mMediaItem =
            arguments?.getSerializable(EXTRA_MEDIA_ITEM) as BaseMediaItemType?
        mFragmentDataType = mMediaItem?.itemType ?: 0
        Logger2.log(TAG, "onCreate mMediaItem=$mMediaItem", false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DimmedDialog(requireContext(), 0, Gravity.BOTTOM, 0.6f)
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the DialogFragment places the returned view into its
        // dialog itself.
        return inflater.inflate(R.layout.deep_scan_fragment_media_recovery,
            container,
            false)
    }

    override fun onResume() {
        super.onResume()
        // Focus is moved to the location field on every resume.
        requireView().findViewById<TextView>(R.id.tv_file_location).requestFocus()
        Logger2.logDebug(TAG, "onResume", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger2.logDebug(TAG, "onSaveInstanceState", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    companion object {
        const val EXTRA_FILE_PATH = "extra_file_path"
        const val EXTRA_FRAGMENT_TYPE = "extra_fragment_type"
        const val EXTRA_MEDIA_ITEM = "extra_media_item"
        const val TAG = "MediaRecoverFragment"
        /**
         * Navigates to this dialog's destination with the item stored under EXTRA_MEDIA_ITEM, the
         * key that onCreate reads back. The view must sit inside a NavHost for findNavController
         * to succeed.
         */
        fun show(view: View, item: BaseMediaItemType) {
            val bundle = bundleOf(EXTRA_MEDIA_ITEM to item)
            Navigation.findNavController(view)
                .navigate(R.id.dialog_media_recover, bundle)
        }
    }
}
