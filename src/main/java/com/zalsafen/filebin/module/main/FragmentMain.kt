package com.zalsafen.filebin.module.main

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentMainBinding
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel

/** The scan tab: deep scan, scan of app folders, recovered files. */
class FragmentMain : BaseFragment<EmptyViewModel, FragmentMainBinding>() {

    override fun layoutId(): Int = R.layout.fragment_main

    private val mActivityViewModel: ActivityMainViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        mActivityViewModel.clearModel()
        mDatabind.cvDeepScan.setOnClickListener {
            mActivityViewModel.deepScan()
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
