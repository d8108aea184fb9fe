package com.zalsafen.filebin.module.setting

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import app.navigation.WebViewDirections
import app.trash.host.AppHolder
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentAboutBinding

/** The app's version, and its privacy policy and terms in the in-app web page. */
class FragmentAbout : BaseFragment<EmptyViewModel, FragmentAboutBinding>() {

    override fun layoutId(): Int = R.layout.fragment_about

    override fun initView(savedInstanceState: Bundle?) {
        val context = requireContext()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        mDatabind.tvVersion.text = getString(R.string.about_version, version)
        // The policy URLs are the host's: appName is the privacy policy, appVersion the terms.
        mDatabind.rlPrivacyPolicy.setOnClickListener {
            findNavController().navigate(WebViewDirections(getString(R.string.privacy_policy), AppHolder.getAppInfo().privacyPolicyUrl))
        }
        mDatabind.rlTermsService.setOnClickListener {
            findNavController().navigate(WebViewDirections(getString(R.string.terms_of_service), AppHolder.getAppInfo().termsUrl))
        }
    }
}
