/*
 * Builds notifications that open ActivityMain when tapped, all on one channel with lights and
 * vibration off. The NotificationManager fetched at construction is shared by both methods that
 * create the channel. buildNotification does the whole job. The other methods hand out the
 * channel, plain builders and the tap intent separately, for callers assembling their own
 * notification.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.util2.Logger2
import com.zalsafen.filebin.module.main.ActivityMain

/**
 * 通知展示
 */
class NotificationHelper(
    val context: Context
) {

    val tag: String = NotificationHelper::class.java.simpleName

    var notificationManager: NotificationManager? = null

    init {
        // Null when the service lookup or its cast throws; later channel creation then goes
        // through a safe call and is skipped.
        notificationManager = try {
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 构造通知
     *
     * @param title 标题
     * @param content 内容
     * @param iconRes icon资源
     * @return Notification 通知对象
     */
    fun buildNotification(title: String?, content: String?, iconRes: Int): Notification {
        val notification: Notification

        // Channels exist from API 26; below that the builder takes no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Created on each call; re-creating an existing channel id keeps that channel's
                // importance and user settings.
                val channel = NotificationChannel("fileBin_notify_channel_scan", "fileBin_notify_name_scan", NotificationManager.IMPORTANCE_DEFAULT)
                channel.enableLights(false)
                channel.enableVibration(false)
                if (Build.VERSION.SDK_INT >= 29) {
                    channel.setAllowBubbles(false)
                }
                notificationManager?.createNotificationChannel(channel)
            } catch (e: Exception) {
                // A failure is only logged; the builder below still names the channel.
                Logger2.error(tag, "createNotificationChannel:" + e.message, false)
            }
            val builder = NotificationCompat.Builder(context, "fileBin_notify_channel_scan")
                .setContentTitle(title)
                .setSmallIcon(iconRes)
                .setAutoCancel(true)
            // Null or empty content leaves the text line unset rather than blank.
            if (!content.isNullOrEmpty()) {
                builder.setContentText(content)
            }
            notification = builder.build()
        } else {
            val builder = NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setSmallIcon(iconRes)
                .setAutoCancel(true)
            if (!content.isNullOrEmpty()) {
                builder.setContentText(content)
            }
            notification = builder.build()
        }
        // Keeps the notification through a clear-all; auto-cancel still removes it when tapped.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        // 增加点击通知时的跳转操作
        val i = Intent(context, ActivityMain::class.java)
        // Brings an existing ActivityMain to the front and finishes activities above it, instead
        // of stacking a new copy.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT makes every such intent from this class one
        // PendingIntent, updated in place; a mutability flag is required from API 31.
        val pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        notification.contentIntent = pendingIntent

        return notification
    }

    // For callers that build their own notification on buildNotification's channel (API 26+).
    fun createNotificationChannel() {
        val channel = NotificationChannel("fileBin_notify_channel_scan", "fileBin_notify_name_scan", NotificationManager.IMPORTANCE_DEFAULT)
        channel.enableLights(false)
        channel.enableVibration(false)
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * Names the channel but does not create it, so on API 26+ createNotificationChannel must run
     * before posting.
     */
    fun createChannelBuilder(title: String?, content: String?, iconRes: Int): NotificationCompat.Builder =
        NotificationCompat.Builder(context, "fileBin_notify_channel_scan")
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(iconRes)

    /**
     * Builder without a channel, for devices below API 26; it adds no auto-cancel, no-clear flag
     * or tap intent, and sets content text even when empty.
     */
    fun createBuilder(title: String?, content: String?, iconRes: Int): NotificationCompat.Builder =
        NotificationCompat.Builder(context)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(iconRes)

    // Opens ActivityMain, as buildNotification's notification does.
    fun getContentIntent(): PendingIntent {
        val i = Intent(context, ActivityMain::class.java)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Same request code and flags as buildNotification, so both resolve to one shared
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
