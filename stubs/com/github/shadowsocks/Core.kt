/*
 * Stand-in for the shadowsocks-android core module's `Core` (the proxy tunnel; GPL, not on Maven), under the
 * obfuscated member names this app calls (h = init, j = service notification id, k = its builder), plus its
 * startService/stopService. No tunnel runs here: it keeps the profile it was started with until it stops (given
 * none, it does not connect), the state that starting and stopping the VPN service would leave, and posts and
 * removes the service's notification, which opens the activity given to init.
 */
package com.github.shadowsocks

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile

object Core {
    lateinit var app: Application
    var configureClass: Class<*>? = null
    var isBgProcess = false

    @JvmField
    var j: Int = 1

    @JvmField
    var k: NotificationCompat.Builder? = null

    var state = BaseService.State.Idle
        private set

    /** The server the core runs: the profile it was started with, none once stopped. */
    var profile: Profile? = null
        private set

    fun h(app: Application, configureClass: Class<*>, isBgProcess: Boolean) {
        this.app = app
        this.configureClass = configureClass
        this.isBgProcess = isBgProcess
        if (Build.VERSION.SDK_INT >= 26) {
            app.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel("service-vpn", "VPN", NotificationManager.IMPORTANCE_LOW))
        }
    }

    fun configureIntent(context: Context): PendingIntent = PendingIntent.getActivity(
        context, 0, Intent(context, configureClass).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        PendingIntent.FLAG_IMMUTABLE
    )

    fun startService(profile: Profile?) {
        this.profile = profile ?: return stopService()
        state = BaseService.State.Connecting
        val builder = k ?: NotificationCompat.Builder(app, "service-vpn")
            .setSmallIcon(android.R.drawable.stat_sys_upload).setContentTitle(app.applicationInfo.loadLabel(app.packageManager))
        builder.setContentIntent(configureIntent(app)).setOngoing(true)
        app.getSystemService(NotificationManager::class.java).notify(j, builder.build())
        state = BaseService.State.Connected
    }

    fun stopService() {
        state = BaseService.State.Stopping
        profile = null
        NotificationManagerCompat.from(app).cancel(j)
        state = BaseService.State.Stopped
    }
}
