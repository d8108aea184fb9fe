package com.zalsafen.filebin.module.setting

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentSettingBinding

/** The settings tab: recycle-bin settings and about. */
class FragmentSetting : BaseFragment<EmptyViewModel, FragmentSettingBinding>() {

    override fun layoutId(): Int = R.layout.fragment_setting

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.rlSpeedUp.setOnClickListener {
            findNavController().navigate(R.id.to_recycle_setting)
        }
        mDatabind.rlAbout.setOnClickListener {
            findNavController().navigate(R.id.to_about)
        }
    }
}
