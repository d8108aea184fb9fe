/*
 * Shows a centered dialog of four sort checkboxes for deleted files. On creation it looks up the
 * parent fragment's RecycleModel, restores the saved choice from the session preference
 * "delete_sort_by" into the matching box, then attaches listeners. Any box change stores the
 * choice when checked, closes the dialog and posts the sort type to a shared LiveData registered
 * under "main:tag_file_sort_changed".
 */
package com.zalsafen.filebin.module.recycle.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.cache.LiveDataCache as LiveDataStore
import app.prefs.PrefsHolder
import app.common.DimenUtils
import app.util2.Logger2
import app.util2.ScreenSize
import com.zalsafen.filebin.R
import com.zalsafen.filebin.config.sortDeleteType
import com.zalsafen.filebin.module.recycle.vm.RecycleModel

class DeleteFilesSortDialog: DialogFragment() {

    val TAG = DeleteFilesSortDialog::class.java.simpleName
    lateinit var mRecycleModel: RecycleModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireParentFragment throws IllegalStateException unless this dialog is shown from a
        // fragment's child fragment manager, and the model comes from that parent's scope.
        mRecycleModel = ViewModelProvider(requireParentFragment()).get(RecycleModel::class.java)
        Logger2.debug(TAG,"DeleteFilesSortDialog onCreate mmRecycleModel=$mRecycleModel parent=$parentFragment", false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenteredDialog(this.requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger2.debug(TAG,"DeleteFilesSortDialog onCreateView container=$container", false)
        return inflater.inflate(R.layout.delete_files_sort_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to "Date" when nothing was saved; a box is checked only if sortType equals
        // its entry in sortDeleteType, so a value matching none leaves all four unchecked.
        val sortType = PrefsHolder.session.getString("delete_sort_by", "Date")
        requireView().findViewById<CheckBox>(R.id.cb_delete_date).isChecked =
            TextUtils.equals(sortType, sortDeleteType[0])
        requireView().findViewById<CheckBox>(R.id.cb_delete_size).isChecked =
            TextUtils.equals(sortType, sortDeleteType[1])
        requireView().findViewById<CheckBox>(R.id.cb_delete_type).isChecked =
            TextUtils.equals(sortType, sortDeleteType[2])
        requireView().findViewById<CheckBox>(R.id.cb_delete_name).isChecked =
            TextUtils.equals(sortType, sortDeleteType[3])

        // Listeners are attached after the initial states are set, so restoring the saved choice
        // does not fire onCheckChange and close the dialog at once.
        requireView().findViewById<CheckBox>(R.id.cb_delete_date).setOnCheckedChangeListener { _, isChecked ->
            onCheckChange(
                isChecked,
                sortDeleteType[0]
            )
        }
        requireView().findViewById<CheckBox>(R.id.cb_delete_size).setOnCheckedChangeListener { _, isChecked ->
            onCheckChange(
                isChecked,
                sortDeleteType[1]
            )
        }
        requireView().findViewById<CheckBox>(R.id.cb_delete_type).setOnCheckedChangeListener { _, isChecked ->
            onCheckChange(
                isChecked,
                sortDeleteType[2]
            )
        }
        requireView().findViewById<CheckBox>(R.id.cb_delete_name).setOnCheckedChangeListener { _, isChecked ->
            onCheckChange(
                isChecked,
                sortDeleteType[3]
            )
        }
    }


    /**
     * Runs for both checking and unchecking a box: only a check saves the preference, yet either
     * one dismisses the dialog and posts that box's sort type.
     */
    private fun onCheckChange(isChecked: Boolean, sortType: String) {
        if (isChecked){
            PrefsHolder.session.putString("delete_sort_by", sortType)
        }
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss raises when
        // the host state has already been saved.
        dismissAllowingStateLoss()
        val requestKey = "main:" + "tag_file_sort_changed"
        // The receiving side must have registered this key in liveDataMap beforehand; otherwise
        // the change is only logged and nobody is notified.
        val liveData = LiveDataStore.liveDataMap[requestKey]
        if (liveData != null){
            liveData.postValue(sortType)
        } else {
            Logger2.debug(
                "DataTrain,",
                "post LiveData is null",
                false
            )
        }

    }

    class CenteredDialog(context: Context) : Dialog(
        context
    ) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val window = window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val ctx = context
                // ScreenSize.count caches the screen width globally and is filled only while still
                // 0. For example, a 1080 px width with dpToPx(42f) returning 126 gives a 954 px
                // wide window.
                if (ScreenSize.count == 0) ScreenSize.count =
                    DimenUtils.screenWidth(ctx)
                // Screen width minus 42dp of side margin, height wraps the content
                window.setLayout(
                    ScreenSize.count - DimenUtils.dpToPx(
                        42f
                    ),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                window.setGravity(Gravity.CENTER)
                window.setDimAmount(0.5f)
            }
        }
    }

}
