/*
 * Shows a recycle bin as six DeleteFilesFragment pages in a ViewPager2, one per category type
 * code, with a MagicIndicator tab strip that mirrors the pager. Pager events are forwarded to the
 * strip's navigator. Each settled selection is then checked against a per-tab flag array to decide
 * whether the indicator holder view grows or shrinks by a fixed distance through ValueAnimators.
 * Callers report per-category state through showTabIndicator, which records the flag and animates
 * only when that category's tab is current. initView must run first, because it builds the pager
 * and strip that the later callbacks look up by id.
 */
package com.zalsafen.filebin.module.recycle.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.ext.appContext
import com.zalsafen.filebin.databinding.FragmentRecycleBinBinding
import com.zalsafen.filebin.module.recycle.ui.view.RecycleBinTitleView
import com.zalsafen.filebin.module.recycle.vm.RecycleModel

import lib.files.FileUtils
import app.common.DimenUtils
import app.util2.Logger2

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FragmentRecycleBin : BaseFragment<RecycleModel, FragmentRecycleBinBinding>() {

    /**
     * These are kept in fields so each new run can end or cancel the opposite animation, and so
     * onDestroyView can cancel both.
     */
    var mShowIndicatorAnimator : ValueAnimator? = null
    var mHideIndicatorAnimator : ValueAnimator? = null

    val mTitleData = DimenUtils.getStringArray(R.array.bin_Indicator)

    /**
     * Tab index from the last updateIndicatorState call, starting at 0; its flag is what a newly
     * selected tab is compared against.
     */
    var mLastTabIndex: Int = 0
    /**
     * One flag per tab, where true means the indicator should be shown on that tab; the size 6
     * matches mFragments and the 0..5 range of finTabIndex.
     */
    private val mTabStateArray = Array(6){true}


    /**
     * Filled by getTitleView as the navigator builds each title, keyed by tab index.
     */
    val mBinTitleViewMap = SparseArray<RecycleBinTitleView>()

    /**
     * Pixel amount the holder height changes per show or hide; the `*1f` makes it a Float for the
     * animation arithmetic.
     */
    private val moveDistance = DimenUtils.toPx(42f)*1f

    override fun layoutId() = R.layout.fragment_recycle_bin

    /**
     * The order of these pages must match finTabIndex, so index 0 holds 9999 and index 5 holds
     * 9018.
     */
    private val mFragments = arrayListOf<Fragment>(
        DeleteFilesFragment.newInstance(9999),
        DeleteFilesFragment.newInstance(9011),
        DeleteFilesFragment.newInstance(9013),
        DeleteFilesFragment.newInstance(9015),
        DeleteFilesFragment.newInstance(9017),
        DeleteFilesFragment.newInstance(9018)
    )

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title comes from the second entry of page_title.
        toolbar.findViewById<TextView>(R.id.toolbar_title).text =
            toolbar.resources.getStringArray(R.array.page_title)[1]
        toolbar.inflateMenu(R.menu.menu_recycle)
        val clickMenuListener = Toolbar.OnMenuItemClickListener {
            when (it.itemId) {
                R.id.recycle_filter -> {
                    FileUtils.navigateTo(
                        findNavController(),
                        R.id.fragment_recyclebin,
                        ActionOnlyNavDirections(R.id.to_sort_dialog)
                    )
                }
                R.id.recycle_setting -> {
                    FileUtils.navigateTo(
                        findNavController(),
                        R.id.fragment_recyclebin,
                        ActionOnlyNavDirections(R.id.to_recycle_setting)
                    )
                }
            }
            // Returning true marks every menu click as handled, even for ids not matched above.
            true
        }
        toolbar.setOnMenuItemClickListener(clickMenuListener)
        FileUtils.setupToolbar(toolbar, requireActivity())
        // Flags are reset before the pager is wired, so the first updateIndicatorState sees every
        // tab as shown.
        initViewState()
        initBinViewPager()
        FileBinAdManager.checkLoadAdsForPosition("recycle_recycler_item_banner")
    }

    private fun initBinViewPager() {
        val pager = requireView().findViewById<ViewPager2>(R.id.bin_cat_view_pager)
        FileUtils.setupPager(
            pager, this, mFragments, false, 4
        )
        // Setting the limit to the page count keeps every page created while the user swipes
        // between them.
        pager.offscreenPageLimit = mFragments.size
        val commonNavigator = CommonNavigator(appContext())
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleData.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 0
                indicator.lineHeight = UIUtil.dip2px(appContext(), 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(appContext(), 1.5).toFloat()
                indicator.startInterpolator = LinearInterpolator()
                indicator.endInterpolator = LinearInterpolator()
                indicator.setColors(Color.WHITE)
                return indicator
            }

            // Clicking a title smooth-scrolls the pager, which then drives the page callbacks
            // below, just like a swipe.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val titleView = RecycleBinTitleView(appContext())
                titleView.setTitle(mTitleData[index])
                titleView.setOnClickListener {
                    requireView().findViewById<ViewPager2>(R.id.bin_cat_view_pager)
                        .setCurrentItem(index, true)
                }
                mBinTitleViewMap.put(index, titleView)
                return titleView
            }

        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Forwards each ViewPager2 event to the strip's navigator so the tabs follow swipes.
        requireView().findViewById<ViewPager2>(R.id.bin_cat_view_pager).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator?.onPageScrollStateChanged(state)
                    Logger2.log(TAG,"onPageScrollStateChanged: ${mLastTabIndex} $state", false)
                    // At idle, currentItem is final. This call after onPageSelected never animates
                    // twice, because mLastTabIndex already equals the index, so both flags are the
                    // same entry.
                    if(state == ViewPager2.SCROLL_STATE_IDLE){
                        updateIndicatorState(requireView().findViewById<ViewPager2>(R.id.bin_cat_view_pager).currentItem)
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator?.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator?.onPageSelected(
                        position
                    )
                    Logger2.log(TAG,"onPageSelected: $position ${mLastTabIndex}", false)
                    updateIndicatorState(position)
                }
            })

    }

    private fun initViewState(){
        for (i in 0 until 6){
            mTabStateArray[i] = true
        }
    }

    /**
     * Worked cases: last tab true and new tab false calls showIndicator(false) and shrinks; last
     * false and new true grows; equal flags change nothing.
     */
    private fun updateIndicatorState(index: Int) {
        val lastStat = mTabStateArray[mLastTabIndex]
        val currentState = mTabStateArray[index]

        if(lastStat == currentState && currentState){
            //nothing
        }else if(lastStat != currentState && currentState){
            showIndicator(true)
        }else if((lastStat != currentState)  && (lastStat && !currentState)){
            showIndicator(false)
        }

        // Recorded after the comparison, so the next selection is compared with this tab.
        mLastTabIndex = index
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops update listeners from calling requireView, which throws once the view
        // is gone.
        mHideIndicatorAnimator?.cancel()
        mShowIndicatorAnimator?.cancel()
    }

    /**
     * Unknown codes map to tab 0 and overwrite its flag.
     */
    fun showTabIndicator(typeCode: Int,show : Boolean){
        mTabStateArray[finTabIndex(typeCode)] = show
        // For a tab that is not current, only the flag is stored, and updateIndicatorState applies
        // it when that tab is selected.
        if (finTabIndex(typeCode) != mLastTabIndex) return
        if(show){
            showIndicator()
        }else{
            hideIndicator()
        }
    }

    /**
     * Grows the holder by moveDistance over 300 ms; ValueAnimator.ofFloat with one value runs from
     * 0 to 1.
     */
    private fun showIndicator(){
        // Ending a running hide jumps it to its last frame, so the height read below is the fully
        // shrunk one.
        mHideIndicatorAnimator?.takeIf { it.isStarted }?.end()
        mShowIndicatorAnimator?.cancel()
        mShowIndicatorAnimator = ValueAnimator.ofFloat(1f)
        // Height is captured once before the animation starts, so each frame sets an absolute
        // value. For example, a 100 px holder with moveDistance 60 px goes from 100 to 160 instead
        // of accumulating.
        val height = requireView().findViewById<View>(R.id.view_indicator_holder).layoutParams.height
        Logger2.log(TAG,"showIndicator: ${height}", false)
        mShowIndicatorAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            Logger2.log(TAG,"showIndicator: ${height} ${value}", false)
            requireView().findViewById<View>(R.id.view_indicator_holder).layoutParams.height = (height + moveDistance*value).toInt()
            // Requesting layout on the parent makes the changed layoutParams height take effect on
            // each frame.
            requireView().findViewById<LinearLayout>(R.id.ll_indicator).requestLayout()
        }
        mShowIndicatorAnimator?.duration = 300
        mShowIndicatorAnimator?.start()
    }

    /**
     * Mirrors showIndicator: shrinks the holder by moveDistance from its captured height over 200
     * ms.
     */
    private fun hideIndicator(){
        // Ending a running show first writes the full grown height, so the shrink starts from
        // there.
        mShowIndicatorAnimator?.takeIf { it.isStarted }?.end()
        mHideIndicatorAnimator?.cancel()
        mHideIndicatorAnimator = ValueAnimator.ofFloat(1f)
        val height = requireView().findViewById<View>(R.id.view_indicator_holder).layoutParams.height
        Logger2.log(TAG,"showIndicator: ${height}", false)
        mHideIndicatorAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            Logger2.log(TAG,"showIndicator: ${height} ${value}", false)
            requireView().findViewById<View>(R.id.view_indicator_holder).layoutParams.height = (height - moveDistance*value).toInt()
            requireView().findViewById<LinearLayout>(R.id.ll_indicator).requestLayout()
        }
        mHideIndicatorAnimator?.duration = 200
        mHideIndicatorAnimator?.start()
    }

    // Maps a file category type code to its tab position; unknown codes fall back to the first tab
    private fun finTabIndex(typeCode: Int) : Int{
        return when(typeCode){
            9999 -> 0
            9011 -> 1
            9013 -> 2
            9015 -> 3
            9017 -> 4
            9018 -> 5
            else -> 0
        }
    }

    /**
     * When false, this blocks swipes only; title clicks still change pages because setCurrentItem
     * is programmatic.
     */
    fun updateViewPagerScrollState(can: Boolean) {
        requireView().findViewById<ViewPager2>(R.id.bin_cat_view_pager).isUserInputEnabled = can
    }

    /**
     * Animates at once without touching mTabStateArray, unlike showTabIndicator;
     * updateIndicatorState also routes through here.
     */
    fun showIndicator(show: Boolean){
        if(show){
            showIndicator()
        }else{
            hideIndicator()
        }
    }
}
