package notification

import android.content.BroadcastReceiver

/**
 * 广播接收基类
 */
abstract class BaseReceiver : BroadcastReceiver() {
}
