/*
 * Logs each received broadcast with process info, then sends the app's own restart action as a new
 * broadcast.
 */
package app.scheduling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util2.Logger2

class RestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger2.debug("RestartReceiver", "RestartReceiver.onReceive", true)
        context.sendBroadcast(Intent("com.zalsafen.filebin.RESTART"))
    }
}
