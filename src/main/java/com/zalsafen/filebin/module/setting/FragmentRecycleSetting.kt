package com.zalsafen.filebin.module.setting

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.prefs.PrefsHolder
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentRecycleSettingBinding

/**
 * Which kinds of deleted files the bin keeps. Each switch is saved under the key the protection
 * reads, and the protection service is told to read them again.
 */
class FragmentRecycleSetting : BaseFragment<EmptyViewModel, FragmentRecycleSettingBinding>() {

    override fun layoutId(): Int = R.layout.fragment_recycle_setting

    override fun initView(savedInstanceState: Bundle?) {
        bind(mDatabind.switchPictures, "protect_image")
        bind(mDatabind.switchVideos, "protect_video")
        bind(mDatabind.switchAudios, "protect_audio")
        bind(mDatabind.switchDocuments, "protect_doc")
        bind(mDatabind.switchOthers, "protect_other")
        bind(mDatabind.switchApplications, "protect_app")
    }

    private fun bind(switch: SwitchCompat, key: String) {
        switch.isChecked = PrefsHolder.prefs.isEnabled(key)
        switch.setOnCheckedChangeListener { _, checked ->
            PrefsHolder.prefs.putBoolean(key, checked)
            val context = requireContext()
            context.sendBroadcast(Intent("com.zalsafen.filebin.PREF_CHANGE").setPackage(context.packageName))
        }
    }
}
