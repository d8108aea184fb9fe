package com.dornelia.proxy

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dornelia.proxy.activity.ProxyListActivity
import com.dornelia.proxy.activity.ProxyMainActivity
import com.dornelia.proxy.service.MainKeepAliveService
import app.proxy.core.config.ProxyConfig
import com.github.shadowsocks.Core
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import lib.base.common.storage.prefs.GlobalPreference
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTelephonyManager
import org.robolectric.shadows.ShadowToast
import proxy.lib.core.manager.SSAndroidManager
import java.util.concurrent.TimeUnit

/** A SIM from a country where the proxy is open. */
@Implements(TelephonyManager::class)
class OpenCountrySim : ShadowTelephonyManager() {
    @Implementation
    override fun getSimCountryIso() = "br"
}

private const val SWITCH_ON =
    """{"proxySwitch":true,"proxyHighlyRecommend":false,"autoConnectDurationInMin":5,"normalConnectDurationInMin":30}"""

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OpenCountrySim::class])
class ProxyTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun loadServers() {
        ProxyInit.getInstance().updateNodeConfig(
            """{"ok":true,"data":[{"link":"ss://YWVzLTI1Ni1nY206cHc@203.0.113.7:8388#jp","country":"JP","weight":10},
                {"link":"ss://YWVzLTI1Ni1nY206cHc@198.51.100.4:8388#us","country":"US","weight":50}]}"""
        )
        runBlocking { ProxyInit.getInstance().scope.coroutineContext[Job]!!.children.toList().joinAll() }
    }

    // Answers the system's VPN consent screen that toggling asked for.
    private fun grantVpn(activity: ProxyMainActivity) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @After
    fun reset() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        GlobalPreference.getData().edit().remove("set_sim_code").commit()
        if (SSAndroidManager.getInstance().state.connected) SSAndroidManager.getInstance().disconnect()
        SSAndroidManager.getInstance().selectedNode = null
    }

    @Test
    fun remoteSwitchOnStartsProxyAtAppStart() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("proxy_switch" to SWITCH_ON))
        app.onCreate()
        runBlocking { ProxyInit.getInstance().scope.coroutineContext[Job]!!.children.toList().joinAll() }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ProxyConfig.getInstance().proxySwitchBean.proxySwitch)
        assertEquals(true, ProxyInit.getSsViewModel().isConnected.value)
        assertEquals(ProxyMainActivity::class.java, Core.configureClass)
        assertEquals(app.getString(R.string.notify_protected_title), Core.k!!.build().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun simFromListedCountryKeepsProxyClosed() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("proxy_switch" to SWITCH_ON))
        GlobalPreference.getData().edit().putString("set_sim_code", "us").commit()
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, ProxyInit.getSsViewModel().isConnected.value)
    }

    @Test
    fun connectAndDisconnectFromProxyScreen() {
        loadServers()
        val activity = Robolectric.buildActivity(ProxyMainActivity::class.java).setup().get()
        val root = activity.window.decorView

        activity.findViewById<View>(R.id.view_proxy_state).performClick()
        grantVpn(activity)
        assertTrue(SSAndroidManager.getInstance().state.connected)
        assertEquals(activity.getString(R.string.connected), text(root, R.id.tv_connect_state))
        assertEquals("United States", text(root, R.id.tv_country))
        assertEquals(MainKeepAliveService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The core's notification opens the proxy screen.
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(Core.j)
        assertEquals(ProxyMainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        // No other server while connected.
        activity.findViewById<View>(R.id.ll_country).performClick()
        assertEquals(activity.getString(R.string.select_server_duration_connection), ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.view_proxy_state).performClick()
        assertFalse(SSAndroidManager.getInstance().state.connected)
        assertEquals(activity.getString(R.string.proxy_tap_to_connect), text(root, R.id.tv_connect_state))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun pickServerFromList() {
        loadServers()
        val main = Robolectric.buildActivity(ProxyMainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.ll_country).performClick()
        val listIntent = shadowOf(main.get()).nextStartedActivity
        assertEquals(ProxyListActivity::class.java.name, listIntent.component!!.className)

        val list = Robolectric.buildActivity(ProxyListActivity::class.java, listIntent).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        assertEquals("Japan", text(recycler.getChildAt(0), R.id.tv_country))
        recycler.getChildAt(0).performClick()

        main.newIntent(shadowOf(list).nextStartedActivity)
        grantVpn(main.get())
        assertEquals("JP", SSAndroidManager.getInstance().selectedNode!!.country)
        assertTrue(SSAndroidManager.getInstance().state.connected)
        assertEquals("Japan", text(main.get().window.decorView, R.id.tv_country))
    }

    @Test
    fun keepAliveServiceStopsConnectionAfterItsTime() {
        ProxyInit.getInstance().switchProxy(SWITCH_ON)
        loadServers()
        SSAndroidManager.getInstance().connect()
        Robolectric.buildService(MainKeepAliveService::class.java).create().startCommand(0, 1)

        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES)
        assertTrue(SSAndroidManager.getInstance().state.connected)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        assertFalse(SSAndroidManager.getInstance().state.connected)
    }
}
