package app.scheduling

import android.content.BroadcastReceiver

/**
 * 基础广播接收器
 *
 */
abstract class BaseReceiver : BroadcastReceiver()
