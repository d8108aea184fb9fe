/*
 * Abstract broadcast receiver base that declares no behaviour of its own.
 */
package app.scheduling

import android.content.BroadcastReceiver

abstract class SupportReceiver : BroadcastReceiver()
