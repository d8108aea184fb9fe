package com.zalsafen.filebin.module.rate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.prefs.PrefsHolder
import app.trash.ui.popup.CenterPopupDialog
import com.zalsafen.filebin.R

/** Asks once, after a file came back from the viewer, for a rating in the store. */
object RatingGuidePopupView {
    private const val KEY_SHOWN = "rating_guide_shown"

    fun openRatingGuidePopupView(activity: Activity) {
        if (activity.isFinishing || PrefsHolder.session.getBoolean(KEY_SHOWN, false)) return
        PrefsHolder.session.putBoolean(KEY_SHOWN, true)
        val content = LayoutInflater.from(activity).inflate(R.layout.layout_rating_guide, null)
        val dialog = CenterPopupDialog(activity, content, Gravity.CENTER, 0.5f)
        content.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        content.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            dialog.dismiss()
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: Exception) {
                // no store app to open
            }
        }
        dialog.show()
    }
}
