/*
 * Inflates a layout that holds a progress ring, a switch icon and a state label into this
 * RelativeLayout, and can switch them to a connected look. Construction finds the child views and
 * prepares a wrapped switch drawable for tinting. setConnected then stops the ring on a full
 * circle, tints the icon green and shows the connected text.
 */
package com.dornelia.proxy.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.dornelia.proxy.R

class ProxyStateView : RelativeLayout {

    private lateinit var mProgressRing: LVCircularRing
    private lateinit var mIvVpnSwitch: ImageView
    private lateinit var mTvConnectState: TextView

    var vpnIcon: Drawable? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        initViews(context)
    }

    fun setConnected() {
        // Sets complete before stopping, so the redraw that stopAnimation posts already draws the
        // full circle.
        mProgressRing.complete = true
        mProgressRing.stopAnimation()
        updateIconTint(true)
        mTvConnectState.text = resources.getString(R.string.connected)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_proxy_states, this)
        mProgressRing = findViewById(R.id.progress_ring)
        mIvVpnSwitch = findViewById(R.id.iv_vpn_switch)
        mTvConnectState = findViewById(R.id.tv_connect_state)

        // Opaque green in ARGB form.
        mProgressRing.setBarColor(0xff00ff00.toInt())

        val vpnDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vpn_switch)
        if (vpnDrawable != null) {
            // Wrapping lets DrawableCompat tint the icon; if the lookup returns null, vpnIcon
            // stays null and updateIconTint does nothing.
            vpnIcon = DrawableCompat.wrap(vpnDrawable)
        }
    }

    private fun updateIconTint(connected: Boolean) {
        if (vpnIcon != null) {
            // Green when connected, otherwise the other opaque color; the tinted drawable is then
            // set on the image view.
            DrawableCompat.setTint(vpnIcon!!, if (connected) 0xff00ff00.toInt() else 0xffafacbf.toInt())
            mIvVpnSwitch.setImageDrawable(vpnIcon)
        }
    }
}
