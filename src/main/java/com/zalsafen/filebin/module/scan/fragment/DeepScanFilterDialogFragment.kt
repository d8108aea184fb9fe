/*
 * Shows a dimmed, centered dialog with nine checkboxes in three groups (image, video, audio),
 * filled in from navigation arguments. onCreate copies the three incoming masks, onViewCreated
 * checks each box whose bit is set, and the apply button rebuilds the masks from the current box
 * states and passes them to filterDeepScanFiles on the activity-scoped view model. Reset changes
 * only the checkboxes, so nothing reaches the view model until apply is pressed. Cancel dismisses
 * without passing anything on.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.zalsafen.filebin.R
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import app.dialog.DimmedDialog
import app.util.ScreenMetrics
import app.util2.Logger2

// Each filter type is a bit mask: bits 1, 2 and 4 match the three checkboxes of its group.
class DeepScanFilterDialogFragment :DialogFragment() {
    /**
     * Scoped to the host activity rather than this dialog, so it outlives the dismissal and is the
     * same instance that other fragments of that activity obtain.
     */
    private val mActivityViewModel:ActivityMainViewModel by activityViewModels()
    private val args:DeepScanFilterDialogFragmentArgs by navArgs()
    /**
     * Working copies of the incoming masks; they are read only when the checkboxes are first set,
     * never on apply.
     */
    private var mImageFilterType:Int = 0
    private var mVideoFilterType:Int = 0
    private var mAudioFilterType:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first read of args builds DeepScanFilterDialogFragmentArgs from the fragment
        // arguments, which throws IllegalArgumentException if any of the three keys is missing.
        mImageFilterType = args.imageFilterType
        mVideoFilterType = args.videoFilterType
        mAudioFilterType = args.audioFilterType
        Logger2.i("DeepScanFilter","DeepScanFilterDialog onCreate mActivityViewModel=$mActivityViewModel parent=$parentFragment", false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DimmedDialog(requireContext(),ScreenMetrics.dpToPx(42).toInt(),Gravity.CENTER,0.6f)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger2.i("DeepScanFilter","DeepScanFilterDialog onCreateView container=$container", false)
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        return inflater.inflate(
            R.layout.deep_scan_fragment_filter_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // For example, an image mask of 5 (binary 101) checks boxes 1 and 3 and leaves box 2
        // clear; bits above 4 are ignored.
        requireView().findViewById<CheckBox>(R.id.cb_pic_1).isChecked =
            ((mImageFilterType and 1) != 0)
        requireView().findViewById<CheckBox>(R.id.cb_pic_2).isChecked =
            ((mImageFilterType and 2) != 0)
        requireView().findViewById<CheckBox>(R.id.cb_pic_3).isChecked =
            ((mImageFilterType and 4) != 0)

        requireView().findViewById<CheckBox>(R.id.cb_video_1).isChecked =
            ((mVideoFilterType and 1) != 0)
        requireView().findViewById<CheckBox>(R.id.cb_video_2).isChecked =
            ((mVideoFilterType and 2) != 0)
        requireView().findViewById<CheckBox>(R.id.cb_video_3).isChecked =
            ((mVideoFilterType and 4) != 0)

        requireView().findViewById<CheckBox>(R.id.cb_audio_1).isChecked =
            ((mAudioFilterType and 1) != 0)
        requireView().findViewById<CheckBox>(R.id.cb_audio_2).isChecked =
            ((mAudioFilterType and 2) != 0)
        requireView().findViewById<CheckBox>(R.id.cb_audio_3).isChecked =
            ((mAudioFilterType and 4) != 0)

        // Reset restores image boxes 1 and 2 with box 3 cleared, and every video and audio box
        // checked, which gives masks 3, 7 and 7 if applied next.
        requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
          requireView().findViewById<CheckBox>(R.id.cb_pic_1).isChecked = true
            requireView().findViewById<CheckBox>(R.id.cb_pic_2).isChecked = true
            requireView().findViewById<CheckBox>(R.id.cb_pic_3).isChecked = false

            requireView().findViewById<CheckBox>(R.id.cb_video_1).isChecked =true
            requireView().findViewById<CheckBox>(R.id.cb_video_2).isChecked = true
            requireView().findViewById<CheckBox>(R.id.cb_video_3).isChecked = true
            requireView().findViewById<CheckBox>(R.id.cb_audio_1).isChecked = true
            requireView().findViewById<CheckBox>(R.id.cb_audio_2).isChecked = true
            requireView().findViewById<CheckBox>(R.id.cb_audio_3).isChecked = true

        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Dismisses without calling the view model.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // Dismissal is committed as a fragment transaction that runs later, so the
            // requireView() calls below still find the view within this click.
            dismissAllowingStateLoss()
            // Each mask starts at 0 and gains 1, 2 or 4 per checked box, so it ranges from 0 to 7;
            // for example, with only video boxes 2 and 3 checked, videoType becomes 6.
            var imgType = 0
            var videoType = 0
            var audioType = 0
            if(requireView().findViewById<CheckBox>(R.id.cb_pic_1).isChecked) {
                imgType = imgType or 1
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_pic_2).isChecked) {
                imgType = imgType or 2
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_pic_3).isChecked) {
                imgType = imgType or 4
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_video_1).isChecked) {
                videoType = videoType or 1
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_video_2).isChecked) {
                videoType = videoType or 2
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_video_3).isChecked) {
                videoType = videoType or 4
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_audio_1).isChecked) {
                audioType = audioType or 1
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_audio_2).isChecked) {
                audioType = audioType or 2
            }

            if(requireView().findViewById<CheckBox>(R.id.cb_audio_3).isChecked) {
                audioType = audioType or 4
            }

            // All three masks go in one call, including 0 for any group with nothing checked.
            mActivityViewModel.filterDeepScanFiles(imgType,videoType, audioType)
        }

    }

}
