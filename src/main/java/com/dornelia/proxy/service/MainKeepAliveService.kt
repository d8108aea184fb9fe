/*
 * Keeps the proxy running as a foreground service for a limited time. Each start command re-arms
 * one shared StopSsRunnable on MainHandler, which stops the proxy state after a configured number
 * of minutes. The service goes foreground with Core.k built under id Core.j when Core.k is set, or
 * with a locally built notification under id 1 otherwise. Destroying the service cancels any stop
 * that is still pending.
 */
package com.dornelia.proxy.service

import proxy.lib.core.manager.SSAndroidManager
import app.proxy.core.config.ProxyConfig
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.github.shadowsocks.Core
import com.dornelia.proxy.R
import com.dornelia.proxy.activity.ProxyMainActivity
import app.proxy.common.util.MainHandler
import app.settings.DebugConfig as AppConfig

class MainKeepAliveService : Service() {

    override fun onCreate() {
        super.onCreate()
        // Only on API 26 and 27 does the service go foreground at creation, with the same
        // notification choice that onStartCommand makes.
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            val intent = Intent(baseContext, ProxyMainActivity::class.java)
            val pi = PendingIntent.getActivity(this, 0, intent, 0)
            if (Core.k != null) {
                startForeground(Core.j, Core.k?.build());
            } else {
                val builder = NotificationCompat.Builder(this, "service-vpn")
                        .setWhen(0)
                        .setColor(ContextCompat.getColor(this, R.color.material_primary_500))
                        .setTicker(this.getString(R.string.forward_success)) // Api 21以上失效
                        .setContentTitle(this.getString(R.string.forward_success)).setContentIntent(pi)
                        .setSmallIcon(R.drawable.ic_service_active).setCategory(NotificationCompat.CATEGORY_SERVICE)
                startForeground(1, builder.build())
            }
        }
    }

    override fun onDestroy() {
        if (AppConfig.g_debug) {
            Log.w("APSS_SSAndroidManager","MainKeepAliveService onDestroy")
        }
        super.onDestroy()
        // Cancels a pending stop, so the proxy is not stopped after this service is gone.
        MainHandler.handler.removeCallbacks(StopSsRunnable)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The auto duration is used when the current state can be stopped, and the normal duration
        // otherwise; a value of 0 falls back to 15 minutes.
        var connectingDuration = if (SSAndroidManager.state().canStop) {
            ProxyConfig.current().connectSettings.autoConnectDurationInMin
        } else {
            ProxyConfig.current().connectSettings.normalConnectDurationInMin
        }
        if (connectingDuration == 0) {
            connectingDuration = 15
        }
        val msg = "MainKeepAliveService onStartCommand connectingDuration=$connectingDuration runnable=$StopSsRunnable"
        if (AppConfig.g_debug && msg.isNotEmpty()) {
            Log.w("APSS_SSAndroidManager", msg)
        }
        // Removing first keeps only one stop pending, so each start command restarts the timer.
        // For example, 15 minutes gives 15 * 60 * 1000L = 900000 ms, with the final multiply done
        // in Long.
        MainHandler.handler.removeCallbacks(StopSsRunnable)
        MainHandler.handler.postDelayed(StopSsRunnable, connectingDuration * 60 * 1000L)
        val activityIntent = Intent(baseContext, ProxyMainActivity::class.java)
        val pi = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_IMMUTABLE)
        if (Core.k != null) {
            startForeground(Core.j, Core.k?.build());
        } else {
            val builder = NotificationCompat.Builder(this, "service-vpn")
                    .setWhen(0)
                    .setColor(ContextCompat.getColor(this, R.color.material_primary_500))
                    .setTicker(this.getString(R.string.forward_success)) // Api 21以上失效
                    .setContentTitle(this.getString(R.string.forward_success)).setContentIntent(pi)
                    .setSmallIcon(R.drawable.ic_service_active).setCategory(NotificationCompat.CATEGORY_SERVICE)
            startForeground(1, builder.build())
        }
        // Returns the start mode from the base Service.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is refused; the service is driven only by start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    // Stops the proxy once the connecting duration has passed
    object StopSsRunnable : Runnable {
        override fun run() {
            val msg = "MainKeepAliveService stop SS execute"
            if (AppConfig.g_debug && msg.isNotEmpty()) {
                Log.w("APSS_SSAndroidManager", msg)
            }
            // Only the proxy state is stopped here; this service is not stopped.
            SSAndroidManager.state().stop()
        }

    }

}
