package com.dornelia.proxy

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dornelia.proxy.activity.ProxyListActivity
import com.dornelia.proxy.activity.ProxyMainActivity
import com.dornelia.proxy.service.MainKeepAliveService
import app.proxy.core.config.ProxyConfig
import com.zalsafen.filebin.config.ConfigManager
import com.github.shadowsocks.Core
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import lib.base.common.storage.prefs.GlobalPreference
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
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

// User info in URL-safe Base64 ("method:password"), or plain for the 2022 method.
private const val FOUR_SERVERS = """{"ok":true,"data":[
    {"link":"ss://YWVzLTI1Ni1nY206c2ctcGFzcw@203.0.113.10:8388#sg","country":"SG","weight":90},
    {"link":"ss://Y2hhY2hhMjAtaWV0Zi1wb2x5MTMwNTpjYS1wYXNz@198.51.100.20:443#ca","country":"CA","weight":30},
    {"link":"ss://2022-blake3-aes-128-gcm:ZGUta2V5%2Bpw@192.0.2.30:8443#de","country":"DE","weight":20},
    {"link":"ss://YWVzLTEyOC1nY206Z2ItcGFzcw@192.0.2.40:8388#gb","country":"GB","weight":10}]}"""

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
        assertEquals(true, ProxyInit.getSsViewModel().isProxyOpen.value)
        assertEquals(ProxyMainActivity::class.java, Core.configureClass)
        assertEquals(app.getString(R.string.notify_protected_title), Core.k!!.build().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun simFromListedCountryKeepsProxyClosed() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("proxy_switch" to SWITCH_ON))
        GlobalPreference.getData().edit().putString("set_sim_code", "us").commit()
        app.onCreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, ProxyInit.getSsViewModel().isProxyOpen.value)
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

    // From the proxy screen, disconnected: opens the server list, taps the server's row and connects.
    private fun pick(main: ActivityController<ProxyMainActivity>, country: String) {
        main.get().findViewById<View>(R.id.ll_country).performClick()
        val listIntent = shadowOf(main.get()).nextStartedActivity
        assertEquals(ProxyListActivity::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(ProxyListActivity::class.java, listIntent).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        recycler.children.first { text(it, R.id.tv_country) == country }.performClick()
        main.newIntent(shadowOf(list).nextStartedActivity)
        grantVpn(main.get())
    }

    private fun assertCoreRuns(host: String, port: Int, method: String) {
        val profile = Core.profile!!
        assertEquals(listOf(host, port, method), listOf(profile.host, profile.remotePort, profile.method))
    }

    @Test
    fun pickedServerRunsInTheCore() {
        // The app starts with four servers in its remote config; the config load runs once a process,
        // so it runs again here for this test's values.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("proxy_switch" to SWITCH_ON, "ss_android_config" to FOUR_SERVERS))
        app.onCreate()
        runBlocking {
            withTimeout(30_000) {
                ConfigManager.waitForLoadConfig()
                ProxyInit.getInstance().scope.coroutineContext[Job]!!.children.toList().joinAll()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val main = Robolectric.buildActivity(ProxyMainActivity::class.java).setup()
        val root = main.get().window.decorView

        main.get().findViewById<View>(R.id.view_proxy_state).performClick()
        grantVpn(main.get())
        assertEquals("Singapore", text(root, R.id.tv_country))
        assertCoreRuns("203.0.113.10", 8388, "aes-256-gcm")

        main.get().findViewById<View>(R.id.view_proxy_state).performClick()
        assertNull(Core.profile)
        pick(main, "Canada")
        assertEquals("CA", SSAndroidManager.getInstance().selectedNode!!.country)
        assertEquals(main.get().getString(R.string.connected), text(root, R.id.tv_connect_state))
        assertEquals("Canada", text(root, R.id.tv_country))
        assertCoreRuns("198.51.100.20", 443, "chacha20-ietf-poly1305")

        main.get().findViewById<View>(R.id.view_proxy_state).performClick()
        pick(main, "Germany")
        assertEquals("Germany", text(root, R.id.tv_country))
        assertCoreRuns("192.0.2.30", 8443, "2022-blake3-aes-128-gcm")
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
