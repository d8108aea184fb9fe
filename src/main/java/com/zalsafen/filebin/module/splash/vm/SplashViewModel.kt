/*
 * Runs the splash screen's loading phase once the privacy policy is accepted. start() preloads
 * config and files, then launches loadData and a timeout coroutine. loadData decides whether and
 * how long to wait for a splash ad, while the timeout ends the wait after maxSplashDuration.
 * Whichever of the two finishes first cancels the other and emits dataLoadCompletedEvent;
 * toHomeEvent is emitted instead when no splash ad may be shown. A separate coroutine posts 0–100
 * to loadingProgress across loadingDuration.
 */
package com.zalsafen.filebin.module.splash.vm

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalsafen.ad.cache.AdPriorityHelper
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.ad.AdDisplayConfigManager
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.config.ConfigManager
import com.zalsafen.filebin.module.recycle.observe.FileBinManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.ad.gate.RemoteConfig2
import app.trash.host.AppHolder
import lib.support.core.arch.event.Event
import app.util2.Logger2
import app.prefs.PrefsHolder
import app.common.DimenUtils
import com.zalsafen.filebin.ext.initExcludeFiles

class SplashViewModel : BaseViewModel() {
    companion object {
        const val TAG = "SplashViewModel"
    }

    var showPrivacyPolicy = MutableLiveData<Boolean>()

    val dataLoading = MutableLiveData<Boolean>()
    val loadingProgress = MutableLiveData<Int>()
    val dataLoadCompletedEvent = MutableLiveData<Event<Unit>>()
    val toHomeEvent = MutableLiveData<Event<Unit>>()

    var mBackToFront = false

    var loadingDuration = 2000L

    /**
     * Remote value is in seconds, so 5 gives 5000 ms; zero, negative or missing falls back to
     * 10000 ms. Being lazy, it is read once per ViewModel.
     */
    private val maxSplashDuration: Long by lazy {
        var duration = RemoteConfig.getInt("max_splash_duration", 0) * 1000L
        if (duration <= 0) {
            duration = 10000L
        }

        duration
    }

    init {
        // This flag also gates initData and start, so nothing loads until the policy has been
        // accepted.
        showPrivacyPolicy.value = !DimenUtils.isPrivacyAccepted()
    }

    /**
     * Cancels the progress loop before pinning the value at 100, so the loop stops posting smaller
     * values; it sets value directly, so it must run on the main thread.
     */
    private fun completeLoadingProgressTask() {
        runCatching {
            loadingProgressJob?.cancel()
        }
        loadingProgress.value = 100
    }


    private fun preloadAds() {
    }

    private var loadDataJob: Job? = null

    private fun loadData() {
        val startTime = SystemClock.elapsedRealtime()
        dataLoading.value = true
        Logger2.log(TAG, "loadData", false)
        // MainScope is not tied to the ViewModel's lifecycle, so only stop() or the timeout
        // cancels this job.
        loadDataJob = MainScope().launch {
            // 保证配置加载完成，广告逻辑依赖该配置
            ConfigManager.loadConfig(Ktx.getApplication())

            val splashAdPosition = AdDisplayConfigManager.getInstance().getPosition("splash")
            // With no ad allowed, it goes straight home and cancels the timeout, so no later
            // completion event fires.
            if (splashAdPosition == null || !RemoteConfig2.canShowAd(splashAdPosition)) {
                Logger2.log(TAG, "splash ad close", false)

                toHomeEvent.value = Event(Unit)
                timeoutJob?.cancel()

                completeLoadingProgressTask()
                return@launch
            }

            val priorityList = AdPriorityHelper.getAdPriorityList(splashAdPosition.adType)
            Logger2.log(TAG, "adPriorityLit=$priorityList", false)

            // 第一个已有缓存的广告类型，没有则为 -1
            val hasAdCacheAdType = priorityList.find { adType ->
                FileBinAdManager.isAdReady(adType, splashAdPosition.adSizeType)
            } ?: -1

            Logger2.log(TAG, "hasAdCacheAdType=$hasAdCacheAdType", false)
            // With no cached ad on a hot start, it shows 2 s of progress while requesting in the
            // background. On a cold start, progress spans maxSplashDuration and the coroutine
            // suspends until the ad load returns. With a cached ad, it shows 2 s of progress.
            if (hasAdCacheAdType == -1) {
                FileBinAdManager.checkLoadAds(0, 300)
                if (mBackToFront) {
                    //热启动的请求开屏广告
                    loadingDuration = 2000
                    startLoadingProgressTask()
                    FileBinAdManager.checkLoadAds(splashAdPosition.adType, splashAdPosition.adSizeType)
                } else {
                    loadingDuration = maxSplashDuration
                    startLoadingProgressTask()
                    val suspendLoadAd = FileBinAdManager.suspendLoadAd(splashAdPosition.adType, splashAdPosition.adSizeType)
                    Logger2.log(TAG, "after suspendLoadAd result=$suspendLoadAd", false)
                }
            } else {
                loadingDuration = 2000
                startLoadingProgressTask()
            }

            // The ad wait is over, so the timeout must not emit a second completion event.
            timeoutJob?.cancel()

            // The timeout may have cancelled this job while it was suspended; in that case the
            // timeout has already emitted completion.
            if (!this.isActive) {
                Logger2.log(TAG, "loadData end because coroutineContext is not Active", false)
                return@launch
            }

            // Keeps the splash on screen for at least 2 s: a load taking 600 ms waits another 1400
            // ms.
            val loadedTime = SystemClock.elapsedRealtime() - startTime
            if (loadedTime < 2_000L) {
                delay(2_000L - loadedTime)
            }

            Logger2.log(TAG, "loadData end", false)
            completeLoadingProgressTask()

            dataLoadCompletedEvent.value = Event(Unit)
            dataLoading.postValue(false)
        }
    }

    private fun preloadData() {
        Logger2.log(TAG, "preloadData", false)
        RemoteConfig.getRemoteConfig().fetch()
        val appCtx = AppHolder.sRealInstance.context

        initExcludeFiles(appCtx)
        FileBinManager.preload(appCtx)
    }


    private var loadingProgressJob: Job? = null

    /**
     * Progress is elapsed*100/loadingDuration, so 500 ms of a 2000 ms duration gives 25. It
     * updates every 100 ms and stops once elapsed leaves 0..loadingDuration. It uses postValue
     * because it runs on Dispatchers.Default.
     */
    private fun startLoadingProgressTask() {
        val startTime = System.currentTimeMillis()
        loadingProgressJob = viewModelScope.launch(Dispatchers.Default) {
            Logger2.log(TAG, "startLoadingProgressTask loadingDuration =$loadingDuration", false)
            var loadingMillis = System.currentTimeMillis() - startTime
            while (loadingMillis in 0..loadingDuration) {
                if (!isActive) return@launch
                val progress = ((loadingMillis * 100) / loadingDuration).toInt()
                loadingProgress.postValue(progress)
                delay(100)
                loadingMillis = System.currentTimeMillis() - startTime
            }
        }
    }

    private var timeoutJob: Job? = null

    /**
     * Emits completion after maxSplashDuration whatever the ad state, cancelling loadData first so
     * loadData cannot emit it too.
     */
    private fun startTimeoutTask(): Job = viewModelScope.launch {
        Logger2.log(TAG, "startTimeoutTask", false)
        delay(maxSplashDuration)
        Logger2.log(
            TAG,
            "startTimeoutTask value=${dataLoadCompletedEvent.value} maxSplashDuration=$maxSplashDuration", false
        )
        loadDataJob?.cancel()

        completeLoadingProgressTask()
        dataLoadCompletedEvent.value = Event(Unit)
    }

    /**
     * Clearing the flag before initData lets the gate in start pass.
     */
    fun acceptPrivacyPolicy() {
        PrefsHolder.preferences.putBoolean("privacy_policy_accepted", true)
        showPrivacyPolicy.value = false
        Ktx.onPrivacyAccepted()
        initData()
    }

    fun initData() {
        if (showPrivacyPolicy.value == true) return

        start()
    }

    fun start() {
        if (showPrivacyPolicy.value == true) return
        Logger2.log(TAG, "start timeoutJob=$timeoutJob", false)
        // timeoutJob stays set after a run finishes, so start does nothing again until stop()
        // clears it.
        if (timeoutJob != null) return

        stop()

        preloadData()
        loadData()

        timeoutJob = startTimeoutTask()
    }

    fun stop() {
        timeoutJob?.cancel()
        timeoutJob = null

        loadDataJob?.cancel()
        loadDataJob = null
    }
}
