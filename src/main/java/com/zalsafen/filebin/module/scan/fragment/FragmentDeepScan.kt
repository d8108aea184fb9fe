/*
 * Shows deep-scan results as three swipeable media-list pages under a tab strip whose tabs carry
 * live item counts. The counts and the scanning flag come from the activity-scoped
 * ActivityMainViewModel. Each count observer writes into the tab view stored at its page index in
 * mDeepScanTitleViewMap, which the navigator adapter fills as it builds the tabs. Tapping a tab
 * moves the ViewPager2, and the pager's scroll callbacks are passed on to the MagicIndicator so
 * the two stay in step. When a swipe settles, the current page index is posted to a shared
 * LiveData looked up by key.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.ext.appContext
import com.zalsafen.filebin.databinding.FragmentDeepScanBinding
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.DeepScanTitleView
import com.zalsafen.filebin.module.scan.vm.DeepScanViewModel
import app.cache.LiveDataCache as LiveDataStore
import app.common.DimenUtils
import app.util2.Logger2
import lib.files.FileUtils.attachAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FragmentDeepScan :
    BaseFragment<DeepScanViewModel, FragmentDeepScanBinding>() {
    /**
     * Tab labels. Their order fixes the page indexes used everywhere else: createObserver matches
     * index 0 to image counts, 1 to video counts and 2 to audio counts, and mFragments holds the
     * matching pages in the same positions.
     */
    val mTitleData = arrayListOf<String>(
        DimenUtils.getString(R.string.filter_type1),
        DimenUtils.getString(R.string.filter_type2),
        DimenUtils.getString(R.string.filter_type3),
    )

    /**
     * getTitleView fills this with the tab view for each index so the observers can update a tab's
     * count. It stays empty until the navigator has built its titles.
     */
    val mDeepScanTitleViewMap = SparseArray<DeepScanTitleView>()

    override fun createObserver() {
        super.createObserver()
        mActivityViewModel.deepScanImageData.observe(this) {
            // If the tab for this index has not been built yet, the ?. call skips this count
            // update.
            mDeepScanTitleViewMap.get(0)?.setCountTitle(it.realItemSize.toString())
        }

        mActivityViewModel.deepScanVideoData.observe(this) {
            mDeepScanTitleViewMap.get(1)?.setCountTitle(it.realItemSize.toString())
        }

        mActivityViewModel.deepScanAudioData.observe(this) {
            mDeepScanTitleViewMap.get(2)?.setCountTitle(it.realItemSize.toString())
        }

        mActivityViewModel.isDeepScanningData.observe(this) {
            // requireView() is used here, so this observer needs the fragment to have a view
            // whenever the flag changes. Otherwise requireView() throws IllegalStateException.
            val pg = requireView().findViewById<ProgressBar>(R.id.deep_sanc_progress)
            pg.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Holds three pages, one for each entry of mTitleData and in the same order. Each page is a
     * MediaListFragment created with its own argument value.
     */
    var mFragments = ArrayList<Fragment>().apply {
        add(MediaListFragment.newInstance(17))
        add(MediaListFragment.newInstance(33))
        add(MediaListFragment.newInstance(49))
    }

    private fun onTitleClick(fragment: FragmentDeepScan, i: Int, view: View) {
        val viewPager =
            fragment.requireView().findViewById<ViewPager2>(R.id.media_cat_view_pager)
        // Smooth-scrolls to the tapped tab's page. The pager callbacks registered in
        // initMediaViewPager then move the indicator to match.
        viewPager.setCurrentItem(i, true)
    }

    private fun initMediaViewPager() {
        val commonNavigator = CommonNavigator(appContext())
        commonNavigator.setAdjustMode(true)

        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // This must equal mFragments.size so that every tab has a page to select.
                return mTitleData.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 0
                indicator.lineHeight = UIUtil.dip2px(appContext(), 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(appContext(), 3.0).toFloat()
                indicator.startInterpolator = LinearInterpolator()
                indicator.endInterpolator = LinearInterpolator()
                indicator.setColors(-1)

                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = DeepScanTitleView(appContext()).apply {
                    setTitle(mTitleData[index])
                    setOnClickListener {
                        onTitleClick(this@FragmentDeepScan, index, it)
                    }
                }

                // Records the tab view so the count observers can find it by index. If the
                // navigator builds the titles again, put replaces the earlier view at that index.
                mDeepScanTitleViewMap.put(index, simplePagerTitleView)

                return simplePagerTitleView
            }
        })
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
            .setNavigator(commonNavigator)

        // The indicator is moved only by the events passed on here, so each callback forwards the
        // pager's own event to keep the underline and the selected tab in step with swipes.
        requireView().findViewById<ViewPager2>(R.id.media_cat_view_pager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
                        .onPageScrollStateChanged(state)
                    // Only a settled page is reported, so one swipe posts one index. For example,
                    // swiping from page 0 to page 1 posts 1 once the pager goes idle. A drag that
                    // snaps back posts the same index again.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        val currentItem = requireView().findViewById<ViewPager2>(
                            R.id.media_cat_view_pager
                        ).currentItem
                        Logger2.log(TAG, "onPageScrollStateChanged $state $currentItem", false)
                        onPageChange(currentItem)
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
                        .onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
                        .onPageSelected(position)
                }
            })
    }

    private fun onPageChange(pos: Int) {
        // Posts the selected tab to the shared live data registered under the main module key
        val liveData = LiveDataStore.liveDataMap["main:" + "tag_deep_scan_main_tab_change"]
        // When no LiveData is registered under that key, the index is dropped and only a log line
        // is written.
        if (liveData != null) {
            liveData.postValue(pos)
        } else {
            Logger2.log("DataTrain,", "post LiveData is null", false)
        }
    }

    /**
     * Scoped to the activity, so the counts and the scanning flag are the same instances that
     * other fragments of that activity observe.
     */
    private val mActivityViewModel: ActivityMainViewModel by activityViewModels()

    override fun layoutId(): Int = R.layout.fragment_deep_scan

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        Logger2.log("FragmentDeepScan", "FragmentDeepScan initView", false)
        var toolbar = requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val titleTv = toolbar.findViewById<android.widget.TextView>(R.id.toolbar_title)
        // The toolbar shows the first entry of the page_title string array.
        val title = toolbar.resources.getStringArray(R.array.page_title)[0]
        titleTv.text = title
        initBackPress()
    }

    override fun initData() {
        // The adapter is attached before initMediaViewPager registers its page callback and builds
        // the tabs.
        val viewPager = requireView().findViewById<ViewPager2>(R.id.media_cat_view_pager)
        viewPager.attachAdapter(this@FragmentDeepScan, mFragments)
        // The limit equals the page count, so all three list pages stay created while the user
        // switches tabs instead of being rebuilt.
        viewPager.setOffscreenPageLimit(mFragments.size)
        initMediaViewPager()

        Logger2.log(
            "FragmentDeepScan",
            "FragmentDeepScan mDeepScanViewModel=$mActivityViewModel this=$this parent=${parentFragment}",
            false
        )
    }

    private fun initBackPress() {
    }

}
