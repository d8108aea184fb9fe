/*
 * Sets up and drives the proxy layer as a process-wide singleton reached through getInstance. init
 * works out whether the current process is the app's main one. initProxy then stores the callback
 * and context, creates the shared SSViewModel, primes the country data and the view-model owner,
 * and starts two background jobs on an IO scope. Later JSON pushes from the host go through
 * updateNodeConfig and switchProxy/updateSwitchConfig, which parse into ProxyConfig and post the
 * recomputed proxy-open flag to the shared view model. initProxy must run before any switch update
 * or getSsViewModel/getStateLiveData call, because those read lateinit state that it sets.
 */
package com.dornelia.proxy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.settings.DebugConfig as AppConfig
import app.proxy.core.config.CountryNameManager
import app.proxy.core.config.NodeConfigLoader
import app.proxy.core.config.ProxyConfig
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.google.gson.Gson
import com.dornelia.proxy.activity.ProxyMainActivity
import com.dornelia.proxy.manager.CountryPermissionManager
import com.dornelia.proxy.model.ProxySwitchBean
import com.dornelia.proxy.vm.SSViewModel
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ProxyInit {
    /**
     * Built on first use. Because of the SupervisorJob, a failure in one launched block does not
     * cancel the other jobs in this scope.
     */
    val scope by lazy {
        CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    /**
     * Set in initProxy. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mProxyCallBack: ProxyCallback

    lateinit var mAppContext: Context

    var processName: String? = null

    val analytics = ProxyAnalytics()

    fun init(application: Application, proxyCallBack: ProxyCallback) {
        // Application.getProcessName exists only from API 28, so on older devices the name stays
        // null and the process counts as main. For example, in process "pkg:bg" of package "pkg",
        // isMainProcess is false.
        processName = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() else null
        initProxy(application, proxyCallBack, processName == null || processName == application.packageName)
    }

    /**
     * Uses the default onCallingThread = true, so parsing and posting happen on the caller's
     * thread.
     */
    fun switchProxy(proxySwitchBeanString: String) = updateSwitchConfig(proxySwitchBeanString)

    // The core's connection notification (its service's foreground notification) is built from this.
    fun updateCustomConnectNotification(builder: NotificationCompat.Builder) {
        Core.k = builder
    }

    fun initProxy(
        application: Application,
        proxyCallBack: ProxyCallback,
        isMainProcess: Boolean
    ) {
        this.mProxyCallBack = proxyCallBack
        this.mAppContext = application

        // Stored in the companion, so each initProxy call replaces the model and LiveData taken
        // from an earlier one stops receiving posts.
        ssViewModelInstance = SSViewModel()
        CountryPermissionManager.getInstance().initCountryInfo(application)
        ProxyViewModelOwner.instance.mAppViewModelStore = ViewModelStore()
        ProxyViewModelOwner.instance.application = application
        ProxyViewModelOwner.instance.factory = ViewModelProvider.AndroidViewModelFactory(application)

        // The two jobs run concurrently on IO with no ordering between them, and initProxy returns
        // before either finishes.
        scope.launch {
            countryNamesInitializer()
        }

        scope.launch {
            backgroundProcessInitializer(application, isMainProcess)
        }
    }

    private suspend fun countryNamesInitializer() {
        if (AppConfig.logOpen)
            Log.d(TAG, "initCountryNames start")

        // Fills the country code -> display name table
        CountryNameManager.getInstance().initCountryNames()

        if (AppConfig.logOpen)
            Log.d(TAG, "initCountryNames end")
    }

    private fun backgroundProcessInitializer(context: Context, isMainProcess: Boolean) {
        // Background start happens only when this flag is set, and the core receives the inverse
        // of isMainProcess.
        if (CountryPermissionManager.getInstance().proxyOpenForSim) {
            if (AppConfig.logOpen)
                Log.d(TAG, "init bg processName mid")
            Core.h(context as Application, ProxyMainActivity::class.java, !isMainProcess)
            if (AppConfig.logOpen)
                Log.d(TAG, "init bg processName end")
        }
    }

    fun updateNodeConfig(nodeConfigString: String) {
        // Parsing runs off the calling thread with a fresh Gson per call, so the caller never
        // waits for the load.
        scope.launch {
            NodeConfigLoader.load(nodeConfigString, Gson())
        }
    }

    fun updateSwitchConfig(
        proxySwitchBeanString: String,
        onCallingThread: Boolean = true
    ) {
        val message =
            "updateSwitchConfig start thread=${Thread.currentThread()} proxySwitchBeanString=${proxySwitchBeanString} process=${processName}"
        if (AppConfig.logOpen && message.isNotEmpty()) Log.d(TAG, message)


        // An empty string does nothing. If parsing yields null, the previous proxySwitchBean
        // stays, but the open status is still recomputed and posted.
        if (proxySwitchBeanString.isNotEmpty()) {
            if (onCallingThread) {
                val proxySwitchBean = Gson().fromJson(
                    proxySwitchBeanString, ProxySwitchBean::class.java
                )
                val aConfig = ProxyConfig.getInstance()
                if (proxySwitchBean != null) {
                    aConfig.proxySwitchBean = proxySwitchBean
                }
                // postValue delivers on the main thread, so either branch may call this from any
                // thread. Rapid successive posts can collapse to the last value.
                ssViewModelInstance.isProxyOpen.postValue(
                    CountryPermissionManager.getInstance().updateStatus()
                )

                "updateSwitchConfig end   thread=${Thread.currentThread()} proxySwitchBean=${proxySwitchBean}".let {
                    if (AppConfig.logOpen && it.isNotEmpty()) Log.d(TAG, it)
                }
            } else {
                // In this branch, a malformed-JSON exception surfaces inside the coroutine rather
                // than reaching the caller.
                scope.launch {
                    val proxySwitchBean = Gson().fromJson(
                        proxySwitchBeanString, ProxySwitchBean::class.java
                    )
                    val config = ProxyConfig.getInstance()
                    if (proxySwitchBean != null) {
                        config.proxySwitchBean = proxySwitchBean
                    }
                    getSsViewModel().isProxyOpen.postValue(
                        CountryPermissionManager.getInstance().updateStatus()
                    )

                    "updateSwitchConfig end   thread=${Thread.currentThread()} proxySwitchBean=${proxySwitchBean}".let {
                        if (AppConfig.logOpen && it.isNotEmpty()) Log.d(TAG, it)
                    }
                }
            }
        }
    }

    /**
     * Shares one ViewModelStore and factory for view models outside any activity. All three fields
     * are lateinit and filled by initProxy.
     */
    class ProxyViewModelOwner : ViewModelStoreOwner {
        lateinit var mAppViewModelStore: ViewModelStore

        lateinit var factory: ViewModelProvider.Factory

        lateinit var application: Application

        override val viewModelStore: ViewModelStore
            get() = mAppViewModelStore

        companion object {
            val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                ProxyViewModelOwner()
            }
        }
    }

    /**
     * getStateLiveData builds a new wrapper on each call, but every wrapper holds the serviceState
     * of the current shared view model.
     */
    class StateLiveData(val liveData: LiveData<BaseService.State>)

    /**
     * Implementers must supply onStatusChanged and checkPermission. The remaining methods default
     * to doing nothing.
     */
    interface ProxyCallback {
        fun onStatusChanged(
            processName: String,
            nodeType: String,
            nodeName: String,
            strCallBack: String
        )

        fun checkPermission(
            context: Context?, destNode: String?, resId: Int
        ): Boolean

        fun onSwitchChanged(b: Boolean) {

        }

        fun onProxyStopped() {

        }

        fun onStartVpn(context: Context?, nodeType: String?, node: String?, message: String?) {

        }

        fun showBannerAd(activity: Activity, adContent: ViewGroup, policy: String?) {

        }
    }

    companion object {
        private const val TAG = "APSS_ProxyInit"

        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ProxyInit()
        }

        lateinit var ssViewModelInstance: SSViewModel

        @JvmStatic
        fun getInstance(): ProxyInit {
            return INSTANCE
        }

        @JvmStatic
        fun getSsViewModel(): SSViewModel {
            return ssViewModelInstance
        }

        @JvmStatic
        fun getStateLiveData() = StateLiveData(ssViewModelInstance.serviceState)

    }
}
