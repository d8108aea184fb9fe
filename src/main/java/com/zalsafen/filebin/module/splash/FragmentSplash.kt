/*
 * Runs the splash screen: it shows privacy text with a tappable policy link, starts the view
 * model's loading and then moves the user on. When the view model reports that data has loaded,
 * the fragment tries to show a full-screen ad. If no ad is shown, or when toHomeEvent fires, it
 * calls toHome. toHome opens the guide page until a preference flag is set, otherwise opens
 * ActivityMain, and finishes the current activity. The host's mBackToFront value is read in
 * initView and passed to the view model in initData.
 */
package com.zalsafen.filebin.module.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.talvalia.guidepage.GuidePageActivity
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.app.TopActivityManager
import com.zalsafen.filebin.databinding.FragmentSplashBinding
import com.zalsafen.filebin.module.main.ActivityMain
import com.zalsafen.filebin.module.main.ActivitySplash
import com.zalsafen.filebin.module.splash.vm.SplashViewModel
import app.activity.provider.ProviderHolder
import app.prefs.PrefsHolder
import app.trash.host.AppHolder
import app.util2.LinkSpan
import app.util2.Logger2
import ui.common.SplashAdListener

class FragmentSplash : BaseFragment<SplashViewModel, FragmentSplashBinding>() {
    private var jumped = false

    /**
     * Set to true just before each observer-triggered toHome call and cleared in onStop.
     */
    var canJump = false

    private var mBackToFront = false

    /**
     * Opens ActivityMain from the top activity that TopActivityManager tracks and finishes that
     * activity. It returns quietly if there is no top activity, and any start error is logged
     * rather than thrown.
     */
    private fun forceHome(direct: Boolean) {
        val activity = TopActivityManager.instance.topActivity ?: return
        try {
            val intent = Intent(activity, ActivityMain::class.java)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            Logger2.log(TAG, "force go home error [${e.message}]", false)
        }
    }

    /**
     *     获取程序最顶端的Activity,防止获取不到Activity
     */
    private fun getCurrentActivity(): Activity? {
        var currentActivity: Activity? = null
        try {
            // requireActivity throws when the fragment is not attached, so the null check below
            // only passes after that exception.
            currentActivity = requireActivity()
        } catch (th: Throwable) {
            Logger2.e(TAG, th)
        }
        if (currentActivity == null) {
            currentActivity = TopActivityManager.instance.topActivity
        }
        return currentActivity
    }

    fun toHome(direct: Boolean = false) {
        Logger2.log("SplashViewModel", "toHome isResumed=$isResumed canJump=$canJump isAdded=$isAdded", false)
        val currentActivity: Activity = getCurrentActivity() ?: return
        // The flag defaults to false, so the guide page opens on the first run and on every run
        // until a launch succeeds.
        if (!PrefsHolder.preferences.getBoolean("guide_page_shawn",false)){
            val startOk = {
                // 只有启动成功才设置为true，防止意外情形下无法启动
                PrefsHolder.preferences.putBoolean("guide_page_shawn",true)
            }
            try {
                val intent = Intent(currentActivity, GuidePageActivity::class.java)
                currentActivity.startActivity(intent)
                currentActivity.finish()
                // startOk runs only after startActivity and finish both return without throwing.
                startOk()
            }catch (e:Exception){
                // Second attempt, using the provider's current activity. If that activity is null
                // or also fails, nothing happens and the flag stays false.
                val dataProvider = ProviderHolder.dataProvider
                val activity = dataProvider.currentActivity ?: return
                try {
                    val intent = Intent(activity, GuidePageActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                    startOk()
                }catch (e:Exception){
                }
            }
            // Stops here so ActivityMain is not also launched while the guide page is pending.
            return
        }
        // This launch is not wrapped in try, so any exception reaches the caller.
        val intent = Intent(currentActivity, ActivityMain::class.java)
        currentActivity.startActivity(intent)
        currentActivity.finish()
    }

    override fun hasStatusBarView(): Boolean = false

    override fun layoutId(): Int = R.layout.fragment_splash

    override fun initData() {
        mDatabind.viewmodel = mViewModel
        // Passes the value read from ActivitySplash in initView to the view model before
        // mViewModel.initData runs below.
        mViewModel.mBackToFront = mBackToFront
        Logger2.log("SplashViewModel", "FragmentSplash mBackToFront=$mBackToFront", false)
        // 隐私协议
        mDatabind.privacyTV.movementMethod = LinkMovementMethod()
        val privacyTV = mDatabind.privacyTV
        val ctx = requireContext()
        // Ignores the context and asks ActivitySplash to show the privacy fragment for the URL. It
        // does nothing if the host is a different activity.
        val open: (Context, String) -> Unit = { _, url ->
            (requireActivity() as? ActivitySplash)?.showPrivacyFragment(url)
        }
        val privacy = ctx.getString(R.string.privacy_policy_content)
        val span = ctx.getString(R.string.privacy_policy)
        val url = AppHolder.getAppInfo().privacyPolicyUrl
        val linkColor = ContextCompat.getColor(ctx, R.color.teal_200)
        val spannable = SpannableStringBuilder(privacy)
        try {
            // Example: with text "Read our Privacy Policy" and span "Privacy Policy", start is 9
            // and end is 23. If the span is missing, start is -1, setSpan throws, and the text is
            // shown without a link.
            val start: Int = privacy.indexOf(span, 0)
            val end: Int = start + span.length
            spannable.setSpan(LinkSpan(open, url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable!!.setSpan(ForegroundColorSpan(linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (ignore: Exception) {
        }
        privacyTV.text = spannable
        mViewModel.initData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val activity = requireActivity()
        // Assumes the host is ActivitySplash; any other host makes this cast throw.
        mBackToFront = (activity as ActivitySplash).mBackToFront
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.log("SplashViewModel", "onDestroy this=$this", false)
    }

    override fun onPause() {
        super.onPause()
        Logger2.log("SplashViewModel", "onPause this=$this", false)
    }

    override fun onResume() {
        super.onResume()
        Logger2.log("SplashViewModel", "onResume toHome5 this=$this jumped=$jumped isAdded=$isAdded", false)
    }

    override fun onStart() {
        super.onStart()
        val isBack = arguments?.getBoolean("isBack")
        Logger2.log("SplashViewModel", "onStart isBack=$isBack this=$this", false)
    }

    override fun onStop() {
        super.onStop()
        canJump = false
        Logger2.log("SplashViewModel", "onStop this=$this", false)
    }

    override fun createObserver() {
        // EventObserver delivers each event at most once, so the ad-or-home decision is not
        // repeated when the observer becomes active again.
        mViewModel.dataLoadCompletedEvent.observe(viewLifecycleOwner, EventObserver {
            Logger2.log("SplashViewModel", "dataLoadCompletedEvent observe " +
                    "isAdded=$isAdded isResumed=$isResumed", false)
            var isShown = false
            val activity = activity
            if (activity != null) {
                val callback = SplashAdListener(this)
                // Returns whether an ad was shown. When it returns true, this handler does not
                // navigate and leaves that to the listener, which receives this fragment.
                isShown = FileBinAdManager.showSplashFullAd(activity,"splash",callback)
            }
            if (!isShown) {
                Logger2.log("SplashViewModel", "toHome2", false)
                canJump = true
                toHome()
            }
        })
        // Unlike the event above, this one is bound to the fragment's own lifecycle, not the
        // view's.
        mViewModel.toHomeEvent.observe(this, EventObserver {
            Logger2.log("SplashViewModel", "toHome4", false)
            canJump = true
            toHome()
        })
        mViewModel.loadingProgress.observe(this) {
            mDatabind.loadingPB.progress = it
        }
    }
}
