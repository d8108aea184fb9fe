/*
 * Base for data-binding fragments with a view model that adds a shared loading dialog and an
 * optional status-bar strip above each fragment's layout. showLoading keeps at most one dialog,
 * stored in DialogHolder, which every fragment can reuse or clear; dismissLoading closes it and
 * empties the holder. onCreateView wraps the parent's layout in a vertical LinearLayout when
 * hasStatusBarView returns true, and onPause hides the soft keyboard.
 */
package com.zalsafen.filebin.base.activity

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.fragment.BaseVmDbFragment
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import app.common.DimenUtils
import app.throttle.DialogHolder
import app.trash.host.AppHolder

abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM,DB>(){


    /*
    * 懒加载的时间
    * */
    override fun lazyLoadTime(): Long {
        return 300
    }

    /**设置布局**/
    abstract override fun layoutId(): Int


    /*初始化操作*/
    abstract override fun initView(savedInstanceState: Bundle?)

    /*
 * 初始化数据
 * */
    override fun initData() {

    }

    /*
 *懒加载
 * */
    override fun lazyLoadData() {

    }


    override fun showLoading(message: String) {

        // A detached fragment has no activity, so nothing is shown.
        val activity = activity ?: return
        if (!activity.isFinishing) {
            // An existing dialog in DialogHolder is reused, even one opened by another fragment,
            // and its text is left as it was; only a new dialog gets this message.
            if (DialogHolder.dialog == null) {
                val dialog = MaterialDialog(activity)
                dialog.cancelable(true)
                dialog.cancelOnTouchOutside(false)
                dialog.cornerRadius(12f)
                dialog.customView(R.layout.layout_custom_progress_dialog_view, scrollable = false)


                // Ties the dialog to this fragment's lifecycle, so it is dismissed when the
                // fragment is destroyed.
                dialog.lifecycleOwner(this)
                // Clears the holder only if it still points to this dialog, so dismissing an older
                // dialog does not drop a newer one.
                dialog.onDismiss { if (DialogHolder.dialog === it) DialogHolder.dialog = null }
                DialogHolder.dialog = dialog

                dialog.getCustomView().let {
                    it.findViewById<TextView>(R.id.loading_tips).text = message
                    val progressBar = it.findViewById<ProgressBar>(R.id.progressBar)
                    val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                    val accentColor = ContextCompat.getColor(activity, R.color.colorPrimary)
                    // Uses the stored "color" preference only when it is fully opaque; e.g.
                    // 0x80FF0000 has alpha 128, so colorPrimary is used instead.
                    var color = preferences.getInt("color", accentColor)
                    if (Color.alpha(color) != 255) color = accentColor

                    // A single empty state set matches every state, so the progress bar shows this
                    // one color in all states.
                    val colorStateList = ColorStateList(
                        arrayOf(IntArray(0)),
                        intArrayOf(color)
                    )
                    progressBar.indeterminateTintList = colorStateList
                }
            }

            DialogHolder.dialog?.show()

        }
    }

    override fun dismissLoading() {
        DialogHolder.dialog?.dismiss()
        // Clears the holder at once as well, rather than relying on the onDismiss callback.
        DialogHolder.dialog = null
    }


    open fun getStatusBarViewColor(): Int = DimenUtils.resolveColor(R.color.colorPrimaryDark)


    open fun hasStatusBarView():Boolean{
        return true // 不需要的fragment可以重写这个方法在fragment中
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        return if (hasStatusBarView()) {
            val linearLayout = LinearLayout(requireContext())
            linearLayout.orientation = LinearLayout.VERTICAL
            val statusBar = View(requireContext())
            val appContext = AppHolder.sRealInstance.context
            val statusBarHeightId = appContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            // The strip takes the height of the system status bar dimension, read through the
            // application context.
            val statusBarHeight = appContext.resources.getDimensionPixelSize(statusBarHeightId)
            statusBar.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            // Subclasses can change this color by overriding getStatusBarViewColor, or drop the
            // strip by returning false from hasStatusBarView.
            statusBar.setBackgroundColor(getStatusBarViewColor())
            linearLayout.addView(statusBar)
            linearLayout.addView(
                rootView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return linearLayout
        } else {
            rootView
        }
    }

    override fun onPause() {
        super.onPause()

        // Hides the keyboard for whichever view holds focus in the activity, so it does not stay
        // open after this fragment pauses.
        activity?.apply {
            val view = this.currentFocus
            if (null != view) {
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }


}
