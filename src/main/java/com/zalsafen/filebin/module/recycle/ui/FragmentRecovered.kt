/*
 * Hosts a six-tab pager of recovered-file lists under a toolbar and keeps a scrolling tab strip in
 * sync with it. initView sets up the toolbar menu and then builds the pager, the tab strip and a
 * page callback that forwards scroll events to the strip. Each tab stores a flag saying whether
 * the strip area should be visible. When the selected page changes, or when a child list reports
 * through showTabIndicator, the holder view's height is animated by a fixed distance. The shared
 * mHiddenFraction lets a new animation start from wherever an interrupted one stopped.
 */
package com.zalsafen.filebin.module.recycle.ui

import android.animation.TimeAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.animation.LinearInterpolator
import android.widget.TextView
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
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.util2.Logger2
import app.common.DimenUtils
import lib.files.FileUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FragmentRecovered : BaseFragment<RecycleModel, FragmentRecycleBinBinding>() {
    val mTitleData = DimenUtils.getStringArray(R.array.bin_Indicator)

    /**
     * Position of the last page that updateIndicatorState handled; the show/hide decision compares
     * the new page's flag against this one.
     */
    var mLastTabIndex = 0

    //默认显示tab
    private val mTabStateArray = arrayOf(true, true, true, true, true, true)
    /**
     * At most one of these two animators is meant to run; each start cancels both first, so they
     * never write the holder height at the same time.
     */
    var mHideIndicatorAnimator: ValueAnimator? = null
    var mShowIndicatorAnimator: ValueAnimator? = null

    //indicator隐藏进度，0为完全显示，1为完全隐藏
    private var mHiddenFraction = 0f

    /**
     * Filled by getTitleView as the strip creates each title view, keyed by tab position.
     */
    val mBinTitleViewMap = SparseArray<RecycleBinTitleView>()

    /**
     * Full height change, in pixels, between a fully shown and a fully hidden strip; 42dp scaled
     * by the display density.
     */
    private val moveDistance = DimenUtils.dp2px(42F) * 1f


    /**
     * Order matters: finTabIndex maps each type code back to its position in this list.
     */
    private val mFragments = arrayListOf<Fragment>(
        RecoveredFilesFragment.newInstance(9999),
        RecoveredFilesFragment.newInstance(9011),
        RecoveredFilesFragment.newInstance(9013),
        RecoveredFilesFragment.newInstance(9015),
        RecoveredFilesFragment.newInstance(9017),
        RecoveredFilesFragment.newInstance(9018)
    )


    override fun layoutId(): Int = R.layout.fragment_recycle_bin

    private val toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)
    private val bin_cat_view_pager get() = requireView().findViewById<ViewPager2>(R.id.bin_cat_view_pager)
    private val magic_indicator get() = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
    private val view_indicator_holder get() = requireView().findViewById<View>(R.id.view_indicator_holder)
    private val ll_indicator get() = requireView().findViewById<LinearLayout>(R.id.ll_indicator)

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        toolbar.apply {
            //title
            findViewById<TextView>(R.id.toolbar_title).text =
                resources.getStringArray(R.array.page_title)[2]
            // The filter and setting items each navigate from this destination; every click
            // returns true, so the menu counts each item as handled.
            inflateMenu(R.menu.menu_recycle)
            //监听menu item
            setOnMenuItemClickListener { item: MenuItem ->
                val itemId = item.itemId
                if (itemId == R.id.recycle_filter) {
                    FileUtils.navigateTo(
                        findNavController(),
                        R.id.fragment_recovered,
                        ActionOnlyNavDirections(R.id.to_sort_dialog)
                    )
                } else if (itemId == R.id.recycle_setting) {
                    FileUtils.navigateTo(
                        findNavController(),
                        R.id.fragment_recovered,
                        ActionOnlyNavDirections(R.id.to_recycle_setting)
                    )
                }
                true
            }
            //状态栏适配
            FileUtils.setupToolbar(this, requireActivity())
        }

        //初始化tabView展示状态
        initViewState()
        //初始化viewPager切换的事件
        initBinViewPager()

        //加载次banner
        FileBinAdManager.checkLoadAdsForPosition("recycle_recycler_item_banner")
    }

    /**
     * Puts every tab back to visible and marks the strip fully shown, matching an unanimated
     * holder height.
     */
    private fun initViewState() {
        for (index in 0 until 6) {
            mTabStateArray[index] = true
        }
        mHiddenFraction = 0f
    }

    private fun initBinViewPager() {

        // With offscreenPageLimit equal to the page count, all six pages stay created, so their
        // flags can change while they are off screen.
        bin_cat_view_pager.apply {
            //初始化adapter
            FileUtils.setupPager(this, this@FragmentRecovered, mFragments, true, mFragments.size)
            //设置预加载
            offscreenPageLimit = mFragments.size
        }

        val naviAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTitleData.size

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = 0
                    lineHeight = UIUtil.dip2px(appContext(), 3.0).toFloat()
                    roundRadius = UIUtil.dip2px(appContext(), 1.5).toFloat()
                    startInterpolator = LinearInterpolator()
                    endInterpolator = LinearInterpolator()
                    setColors(Color.WHITE)
                }
            }

            // Tapping a title smoothly switches the pager; the page callback below then moves the
            // strip.
            override fun getTitleView(context: Context, index: Int) =
                RecycleBinTitleView(appContext()).apply {
                    setTitle(mTitleData[index])
                    setOnClickListener {
                        bin_cat_view_pager.setCurrentItem(index, true)
                    }
                    mBinTitleViewMap.put(index, this)
                }

        }

        val commonNavigator = CommonNavigator(appContext()).apply {
            isAdjustMode = false
            adapter = naviAdapter
        }

        magic_indicator.apply {
            navigator = commonNavigator
        }



        // The strip has no link to ViewPager2 here, so each pager event is forwarded to its
        // navigator by hand.
        bin_cat_view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                val iPagerNavigator = magic_indicator.navigator
                iPagerNavigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val iPagerNavigator = magic_indicator.navigator
                iPagerNavigator?.onPageSelected(position)
                //处理动画
                Logger2.log(TAG, "onPageSelected: $position $mLastTabIndex", false)
                //处理indicator显示动画
                updateIndicatorState(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                val iPagerNavigator = magic_indicator.navigator
                iPagerNavigator?.onPageScrollStateChanged(state)
                Logger2.log(TAG, "onPageScrollStateChanged: $mLastTabIndex $state", false)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // onPageSelected has already handled this page, so mLastTabIndex equals it and
                    // this call changes nothing. It only has an effect if the page became current
                    // without a selection event.
                    updateIndicatorState(bin_cat_view_pager.currentItem)
                }
            }


        })

    }

    private fun updateIndicatorState(position: Int) {
        // Animates only when visibility differs: hidden to shown plays the show animation, shown
        // to hidden plays the hide animation. Both shown or both hidden leave the strip as it is,
        // because it is already in the right state.
        val lastTabIndexState = mTabStateArray[mLastTabIndex]
        val curTabIndexState = mTabStateArray[position]
        if (!lastTabIndexState || !curTabIndexState) {
            //lastTab false, cur true
            if (!lastTabIndexState && curTabIndexState) {
                //显示动画
                showIndicator(true)
            } else if ((lastTabIndexState || curTabIndexState) && lastTabIndexState && !curTabIndexState) {
                showIndicator(false)
            }
        }
        mLastTabIndex = position
    }


    /**
     * Unknown type codes fall back to the first tab.
     */
    private fun finTabIndex(typeCode: Int): Int = when (typeCode) {

        9999 -> 0
        9011 -> 1
        9013 -> 2
        9015 -> 3
        9017 -> 4
        9018 -> 5
        else -> 0

    }

    /**
     * Always stores the flag. It animates only when the code's tab is the one on screen; other
     * tabs take effect on the next page change through updateIndicatorState.
     */
    fun showTabIndicator(typeCode: Int, show: Boolean) {
        val finTabIndex = finTabIndex(typeCode)
        mTabStateArray[finTabIndex] = show
        if (finTabIndex != mLastTabIndex) return

        if (show) {
            showIndicator()
        } else {
            hideIndicator()
        }
    }

    fun showIndicator(show: Boolean) {
        if (show) {
            showIndicator()
        } else {
            hideIndicator()
        }
    }

    private fun hideIndicator() {
        mShowIndicatorAnimator?.cancel()
        mHideIndicatorAnimator?.cancel()
        // Starting from the current fraction keeps an interrupted show smooth, and the height
        // moves only by the part still left. For example, hiding from fraction 0.5 shrinks the
        // holder by a further 21dp, not 42dp.
        val fractionOrigin = mHiddenFraction
        mHideIndicatorAnimator = TimeAnimator.ofFloat(fractionOrigin, 1f)
        // Height is read once, so every frame is computed from this base and not built up from the
        // previous frame.
        val heightOrigin = view_indicator_holder.layoutParams.height

        Logger2.log(TAG, "showIndicator: $heightOrigin", false)
        mHideIndicatorAnimator?.apply {
            addUpdateListener {
                val f = it.animatedValue as Float
                Logger2.log(TAG, "showIndicator: $heightOrigin $f", false)
                mHiddenFraction = f
                view_indicator_holder.layoutParams.height =
                    (heightOrigin - moveDistance * (f - fractionOrigin)).toInt()
                // Setting layoutParams.height alone does not re-measure the view; asking the
                // parent for a new layout applies the new height.
                ll_indicator.requestLayout()
            }
            duration = 200
            start()
        }

    }

    private fun showIndicator() {

        mHideIndicatorAnimator?.cancel()
        mShowIndicatorAnimator?.cancel()

        // Mirror of hideIndicator: the fraction falls toward 0 and the height grows by
        // moveDistance times the fraction covered. From 1 to 0 this adds the full 42dp back.
        val fractionOrigin = mHiddenFraction
        mShowIndicatorAnimator = TimeAnimator.ofFloat(fractionOrigin, 0f)

        val heightOrigin = view_indicator_holder.layoutParams.height

        Logger2.log(TAG, "showIndicator: $heightOrigin", false)

        mShowIndicatorAnimator?.apply {
            addUpdateListener {
                val f = it.animatedValue as Float
                Logger2.log(TAG, "showIndicator: $heightOrigin $f", false)
                mHiddenFraction = f
                view_indicator_holder.layoutParams.height =
                    (heightOrigin + moveDistance * (fractionOrigin - f)).toInt()
                ll_indicator.requestLayout()
            }
            // Showing runs 300 ms, against 200 ms for hiding.
            duration = 300
            start()
        }


    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Stopping both animators here ends their update listeners, which call requireView and
        // would throw once the view is gone.
        mHideIndicatorAnimator?.cancel()
        mShowIndicatorAnimator?.cancel()
    }

    /**
     * Turns user swiping on or off. Title taps still change pages through setCurrentItem.
     */
    fun updateViewPagerScrollState(can: Boolean) {
        bin_cat_view_pager.isUserInputEnabled = can
    }



}
