package com.zalsafen.filebin.module.main

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentRecoverSuccessBinding

/** Shown after files are recovered; Done goes back to where the recovery began. */
class FragmentRecoverSuccess : BaseFragment<EmptyViewModel, FragmentRecoverSuccessBinding>() {

    override fun layoutId(): Int = R.layout.fragment_recover_success

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.tvRecover.setOnClickListener {
            findNavController().navigateUp()
        }
    }
}
