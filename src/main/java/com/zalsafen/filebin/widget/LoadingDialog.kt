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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.zalsafen.filebin.R
import d.f.a.o.d_2
import d.f.a.o.h.h_2
import base.app.common.ad.launch.state.AdContext
import base.app.ads.callback.AdFillCallback
import base.app.common.util.DimenUtils
import base.app.common.screen.ScreenSize

class LoadingDialog : DialogFragment() {
    val TAG = LoadingDialog::class.java.simpleName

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
        if (ScreenSize.screenWidth == 0) {
            ScreenSize.screenWidth = DimenUtils.getScreenWidth(context)
        }
        layoutParams.width = ScreenSize.screenWidth
        largeLoadingView.layoutParams.height = (largeLoadingView.layoutParams.width * 721f / 601).toInt()
        val glide = d.f.a.b.e(requireActivity())
        val imgDrawable =
            glide.i(GifDrawable::class.java).b(d.f.a.g.l)
        imgDrawable
            .D(R.mipmap.icon_large_loading)
            .k(0)
            .c()
            .C(object : d_2<GifDrawable> {
                override fun a(
                    e: GlideException?,
                    model: Any?,
                    target: h_2<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun b(
                    resource: GifDrawable?,
                    model: Any?,
                    target: h_2<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        resource.setLoopCount(1)
                    }
                    if (resource != null) {
                        resource.registerAnimationCallback(LoadingAnimationCallback(this@LoadingDialog))
                    }
                    if (resource == null) {
                        listener?.onAdfill("")
                        AdContext.launchAdReady.set(true)
                    }
                    return false
                }
            })
            .B(largeLoadingView)
    }

    fun setLoadListener(listener: AdFillCallback) {
        this.listener = listener
    }

    class FullscreenLoadingDialog(context: Context) : Dialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            this.setCanceledOnTouchOutside(false)
            this.setCancelable(false)
            this.window?.apply {
                this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dialogContext = this@FullscreenLoadingDialog.context
                if (ScreenSize.screenWidth == 0) {
                    ScreenSize.screenWidth = DimenUtils.getScreenWidth(dialogContext)
                }
                this.setLayout(ScreenSize.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                this.setGravity(Gravity.CENTER)
                this.setDimAmount(0.7f)
            }
        }

    }
}
