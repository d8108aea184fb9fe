/*
 * Fragment that shows a toolbar titled with the news title string and hosts a HomeFeedFragment in
 * its fl_content container. initView sets up the toolbar first and then places the feed fragment.
 */
package com.zalsafen.filebin.module.news

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import lib.files.FileUtils as ToolbarUtils
import com.news.HomeFeedFragment
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentNewsBinding

class FragmentNews : BaseFragment<EmptyViewModel, FragmentNewsBinding>() {

    override fun layoutId() = R.layout.fragment_news

    override fun initView(savedInstanceState: Bundle?) {

        initToolbar()

        // replace swaps out whatever is in fl_content rather than stacking another fragment.
        // commitAllowingStateLoss lets the commit go through even after state is saved, but the
        // change may then be missing after a restore.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fl_content,
                HomeFeedFragment()
            )
            .commitAllowingStateLoss()

    }

    override fun initData() {
        super.initData()

    }

    /**
     * requireView throws IllegalStateException when the fragment has no view, so this must run
     * only after the view exists.
     */
    fun initToolbar(){
        val title = this.requireView().findViewById<TextView>(R.id.toolbar_title)
        title.text = getString(R.string.news_title)

        val toolbar = this.requireView().findViewById<Toolbar>(R.id.toolbar)
        ToolbarUtils.setupToolbar(toolbar, requireActivity())
    }

}
