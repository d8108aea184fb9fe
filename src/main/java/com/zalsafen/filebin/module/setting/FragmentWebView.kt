/*
 * Shows a web page inside a fragment whose title and URL come from navigation arguments. initView
 * puts the title on the toolbar and sets up the WebView, and initData loads the URL. While the
 * page loads, the chrome client feeds load progress into a linear indicator and hides it once
 * loading reaches 100.
 */
package com.zalsafen.filebin.module.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.base.viewmodel.EmptyViewModel
import com.zalsafen.filebin.databinding.FragmentWebViewBinding

class FragmentWebView : BaseFragment<EmptyViewModel,FragmentWebViewBinding>() {

    /**
     * Read lazily from the fragment's arguments; both the toolbar title and the loaded URL come
     * from here.
     */
    private val args by navArgs<FragmentWebViewArgs>()

    @SuppressLint("SetJavaScriptEnabled", "SdCardPath")
    private fun initWebView(webView: WebView) {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress callbacks can arrive after the fragment is detached, when requireView
                // would throw, so they are dropped.
                if (!isAdded) {
                    return
                }
                val progressBar = requireView().findViewById<LinearProgressIndicator>(R.id.progressIndicator)
                // For example, 40 shows the bar at 40 percent, and 100 hides it.
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                progressBar.progress = newProgress
            }
        }
        // With a plain WebViewClient, links the page follows load inside this WebView and are not
        // handed to another app.
        webView.webViewClient = WebViewClient()
        with(webView.settings) {
            javaScriptEnabled = true
            // An HTTPS page will not load HTTP subresources, and file and content URLs cannot be
            // read.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            allowContentAccess = false
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        // enable hardware acceleration
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun layoutId(): Int = R.layout.fragment_web_view

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = args.title
        val webView = requireView().findViewById<WebView>(R.id.webView)
        initWebView(webView)
    }

    override fun initData() {
        // Loads the URL passed in the navigation arguments.
        requireView().findViewById<WebView>(R.id.webView).loadUrl(args.url)
    }
}
