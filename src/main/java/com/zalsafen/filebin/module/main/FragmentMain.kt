package com.zalsafen.filebin.module.main

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentMainBinding

/** The scan tab: deep scan, scan of app folders, recovered files. */
class FragmentMain : BaseFragment<EmptyViewModel, FragmentMainBinding>() {

    override fun layoutId(): Int = R.layout.fragment_main

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.cvDeepScan.setOnClickListener {
            findNavController().navigate(R.id.to_deep_scan)
        }
        mDatabind.cvSpecialScan.setOnClickListener {
            findNavController().navigate(R.id.to_special_scan)
        }
        mDatabind.cvRecovered.setOnClickListener {
            findNavController().navigate(R.id.to_recovered)
        }
    }
}
