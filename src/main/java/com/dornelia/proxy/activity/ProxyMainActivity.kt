/*
 * Runs the main connection screen: it shows the selected server's country, lets the user connect
 * or disconnect through the state view, and shows a banner. A connect goes through toggleVpn,
 * which asks VpnService.prepare for consent, starts the system consent screen under request code
 * 18 when needed and otherwise calls onActivityResult itself, so the actual connect always happens
 * in onActivityResult. State changes come back through a ProxyObserver bound to the shared state
 * LiveData. The companion's static helpers let other code reach this activity's state view and
 * refresh its country row.
 */
package com.dornelia.proxy.activity

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dornelia.proxy.ProxyInit
import com.dornelia.proxy.R
import com.dornelia.proxy.manager.CountryPermissionManager
import com.dornelia.proxy.model.AdvancedNode
import com.dornelia.proxy.widget.ProxyStateView
import app.settings.DebugConfig as AppConfig
import lib.base.common.storage.prefs.GlobalPreference
import proxy.lib.core.manager.NodeManager
import proxy.lib.core.manager.SSAndroidManager
import proxy.lib.core.observer.ProxyObserver
import java.util.Locale

class ProxyMainActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var mViewStatusBar: View
    lateinit var mFlBack: FrameLayout
    lateinit var mLlCountry: LinearLayout
    lateinit var mIvCountry: ImageView
    lateinit var mTvCountry: TextView
    lateinit var mProxyViewState: ProxyStateView
    lateinit var mBannerContainer: FrameLayout
    /**
     * Set from the launching intent in onCreate; when true, the first creation toggles the
     * connection once.
     */
    var autoConnect = false
    var active = true

    companion object {
        @JvmStatic
        fun updateCountry(activity: ProxyMainActivity) {
            val latestNode = SSAndroidManager.getInstance().selectedNode
            activity.mTvCountry.text =
                NodeManager.getInstance().countryNames[latestNode?.country]
            activity.mIvCountry.setImageResource(
                NodeManager.getInstance().countryIcons[latestNode?.country?.lowercase(
                    Locale.getDefault()
                )]
                    ?: 0
            )
            activity.mIvCountry.visibility = View.VISIBLE
        }

        @JvmStatic
        fun getProxyStateView(activity: ProxyMainActivity): ProxyStateView {
            return activity.mProxyViewState
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_back -> finish()
            R.id.view_proxy_state -> {
                toggleVpn()
            }

            R.id.ll_country -> {
                // Changing server is blocked while connected: a toast is shown instead of opening
                // the list.
                if (SSAndroidManager.getInstance().state.connected) {
                    Toast.makeText(
                        this, getString(R.string.select_server_duration_connection), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    startActivity(Intent(this, ProxyListActivity::class.java))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proxy_main)

        if (null != intent) {
            intent.getStringExtra("extra_source")
            autoConnect = intent.getBooleanExtra("auto_connect", false)
        }

        mViewStatusBar = findViewById(R.id.view_status_bar)
        mFlBack = findViewById(R.id.fl_back)
        val back: ImageView = findViewById(R.id.back)
        val title: TextView = findViewById(R.id.title)
        mLlCountry = findViewById(R.id.ll_country)
        mIvCountry = findViewById(R.id.iv_country)
        mTvCountry = findViewById(R.id.tv_country)
        mProxyViewState = findViewById(R.id.view_proxy_state)
        mBannerContainer = findViewById(R.id.banner_container)

        with(window) {
            //状态栏透明
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            statusBarColor = Color.TRANSPARENT
        }

        // 将颜色显示在状态栏上
        mViewStatusBar.visibility = View.VISIBLE
        val layoutParams = mViewStatusBar.layoutParams
        // 获取状态栏高度的资源ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        // 如果没有找到状态栏高度资源
        if (statusBarHeight == 0) {
            // 使用dp单位的统一尺寸，确保在不同设备上效果一致
            val density = Resources.getSystem().displayMetrics.density
            // Same rounding as in a pixel conversion: density 2.0 gives 48 + 0.5, truncated to 48
            // px.
            statusBarHeight =
                (24 * density + 0.5f).toInt() // 24dp的高度
        }
        layoutParams.height = statusBarHeight


        mFlBack.setOnClickListener(this)
        mProxyViewState.setOnClickListener(this)
        mLlCountry.setOnClickListener(this)


        if (AppConfig.debug) Log.d(
            "APSS_SSAndroidManager",
            "ProxyMain initData SSAndroidManager.instance.state=" + SSAndroidManager.getInstance().state
        )


        // The savedInstanceState check keeps a recreated activity, for example after rotation,
        // from toggling the connection a second time.
        if (autoConnect && savedInstanceState == null) {
            toggleVpn()
        }


        ProxyInit.getInstance().analytics.loadBanner(this, mBannerContainer, "Banner_VPN_Result")

        // Observing with this activity as lifecycle owner delivers state updates only while it is
        // started and drops the observer when it is destroyed.
        ProxyInit.getStateLiveData().liveData.observe(
            this, ProxyObserver(
                this
            )
        )
    }

    fun toggleVpn() {
        // The same entry point both disconnects and connects, so callers that only want to connect
        // must be sure the state is not already connected.
        if (SSAndroidManager.getInstance().state.connected) {
            SSAndroidManager.getInstance().disconnect()
            // The result page is shown right after disconnect is called, without waiting for the
            // state LiveData to report the change.
            ProxyInit.getInstance().analytics.showResultPage(
                this,
                getString(R.string.proxy_title),
                getString(R.string.proxy_disconnect_result_title),
                getString(R.string.proxy_disconnect_result_subtitle)
            )
        } else {
            // prepare returns an Intent only when the user has not yet granted VPN consent to this
            // app; null means consent is already in place.
            val intent: Intent? = VpnService.prepare(this)
            if (AppConfig.debug) Log.d("APSS__ProxyMainActivity", "toggle intent=$intent")
            if (intent != null) {
                // 18：VPN授权请求码
                startActivityForResult(intent, 18)
                ProxyInit.getInstance().analytics.logEvent(
                    "page_show_vpn_services_permission", "show", "vpn_main", ""
                )
            } else {
                // Calling the result callback with RESULT_OK and no data keeps one connect path
                // for both the newly granted and already granted cases.
                onActivityResult(18, RESULT_OK, null)
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This path reads the autoChange extra, not the auto_connect extra read in onCreate.
        val newAutoConnect = intent?.getBooleanExtra("autoChange", false) ?: false
        val newNode = intent?.getParcelableExtra<AdvancedNode>("node")
        // The new node is stored and shown before any toggle, so a connect started below uses it;
        // if a connection is already up, toggleVpn disconnects instead.
        if (newNode != null) {
            SSAndroidManager.getInstance().selectedNode = newNode
            updateCountry(this)
        }
        if (newAutoConnect) {
            toggleVpn()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (AppConfig.debug) Log.d(
            "APSS_SSAndroidManager",
            "ProxyMain onActivityResult requestCode=$requestCode resultCode=$resultCode"
        )
        when (requestCode) {
            18 -> {
                // Only RESULT_OK under code 18 clears the pending flag and connects; any other
                // result is only logged in debug builds.
                when (resultCode) {
                    RESULT_OK -> {
                        SSAndroidManager.getInstance().permissionPending = false
                        SSAndroidManager.getInstance().connect()
                        ProxyInit.getInstance().analytics.logEvent(
                            "vpn_connect", "main", "", ""
                        )

                        // The vpn_authorization event is sent at most once while this preference
                        // is kept: the flag is written with commit, a synchronous write, before
                        // onAuthorizationUploaded runs.
                        if (!GlobalPreference.getBoolean(
                                "sp_have_authorization_event_upload", false
                            )
                        ) {
                            ProxyInit.getInstance().analytics.logEvent(
                                "vpn_authorization",
                                "",
                                "vpn_main",
                                CountryPermissionManager.getInstance().simCountryCode
                            )
                            GlobalPreference.preferences.edit()
                                .putBoolean("sp_have_authorization_event_upload", true)
                                .commit()
                            ProxyInit.getInstance().analytics.onAuthorizationUploaded()
                        }
                    }

                    else -> {
                        if (AppConfig.debug) Log.d(
                            "APSS__ProxyMainActivity",
                            "Failed to start VpnService from onActivityResult: $data"
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * onStop, onPause and onDestroy only call through to the superclass; the LiveData observer is
     * removed by the lifecycle, not here.
     */
    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
