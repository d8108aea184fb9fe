/*
 * Shows a full-width loading dialog that cannot be cancelled and plays a GIF once, then hands
 * control back through an ad-fill callback. onCreateDialog supplies FullscreenLoadingDialog, which
 * sizes the window. onViewCreated sizes the image and loads the GIF with Glide. Once the GIF is
 * ready, its loop count is set to one and a LoadingAnimationCallback is attached, so the end of
 * the animation fires the listener, sets the AdContext ready flag and dismisses. ScreenSize.count
 * is shared between the window and the view: whichever runs first measures the screen width, and
 * the other reuses it.
 */
package com.zalsafen.filebin.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalsafen.filebin.R
import base.app.common.ad.launch.state.AdContext
import ads.cache.AdFillCallback
import app.common.DimenUtils
import app.util2.ScreenSize

class LoadingDialog : DialogFragment() {
    val TAG = LoadingDialog::class.java.simpleName

    /**
     * Gets the fill notice from LoadingAnimationCallback; if it is null, no one is notified, but
     * the dialog still closes.
     */
    var listener: AdFillCallback? = null

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FullscreenLoadingDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_loading_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val largeLoadingView = view.findViewById<ImageView>(R.id.iv_large_loading)
        val layoutParams = largeLoadingView.layoutParams
        // The screen width is measured once and cached
        if (ScreenSize.count == 0) {
            ScreenSize.count = DimenUtils.getScreenWidth(context)
        }
        // layoutParams is the same object as largeLoadingView.layoutParams, so the next line reads
        // the width just set here.
        layoutParams.width = ScreenSize.count
        // Keeps a 601:721 width-to-height ratio; a 1080px width gives 1080 * 721 / 601 = 1295.6,
        // truncated to 1295px.
        largeLoadingView.layoutParams.height = (largeLoadingView.layoutParams.width * 721f / 601).toInt()
        val glide = Glide.with(requireActivity())
        val imgDrawable =
            glide.asGif()
        imgDrawable
            .load(R.mipmap.icon_large_loading)
            .placeholder(0)
            .centerCrop()
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide do its usual failure handling; nothing here
                    // notifies the listener, so a failed load never reaches the end callback.
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        // With exactly one loop the animation ends, and only that end fires
                        // LoadingAnimationCallback and closes the dialog.
                        resource.setLoopCount(1)
                    }
                    if (resource != null) {
                        resource.registerAnimationCallback(LoadingAnimationCallback(this@LoadingDialog))
                    }
                    if (resource == null) {
                        listener?.onAdfill("")
                        AdContext.launchAdReady.set(true)
                    }
                    // Returning false lets Glide put the GIF into the ImageView and start it.
                    return false
                }
            })
            .into(largeLoadingView)
    }

    fun setLoadListener(listener: AdFillCallback) {
        this.listener = listener
    }

    /**
     * Dialog that ignores back presses and outside touches; its window has a transparent
     * background, is as wide as the screen, wraps its content in height and is centered with a 0.7
     * dim.
     */
    class FullscreenLoadingDialog(context: Context) : Dialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            this.setCanceledOnTouchOutside(false)
            this.setCancelable(false)
            this.window?.apply {
                this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dialogContext = this@FullscreenLoadingDialog.context
                if (ScreenSize.count == 0) {
                    ScreenSize.count = DimenUtils.getScreenWidth(dialogContext)
                }
                // Uses the cached width when the view's onViewCreated has already measured it, so
                // the window and the image share one width.
                this.setLayout(ScreenSize.count, ViewGroup.LayoutParams.WRAP_CONTENT)
                this.setGravity(Gravity.CENTER)
                this.setDimAmount(0.7f)
            }
        }

    }
}
