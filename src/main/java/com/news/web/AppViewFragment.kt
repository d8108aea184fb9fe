package com.news.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.news.ad.manager.AdManager
import app.news.ad.manager.DataProviderHolder
import app.webview.LoggingChromeClient
import app.webview.LoggingWebViewClient
import com.news.ad.AdErrorLogger
import com.news.model.Site
import com.talvalia.newslist.databinding.WebFragmentBinding

/**
 * The page of an article (the address of the "site" argument) in a WebView with its loading
 * progress; under it the app's logo and name and a banner ad.
 */
class AppViewFragment : Fragment() {

    private var binding: WebFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WebFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        @Suppress("DEPRECATION")
        val site = arguments?.getParcelable<Site>("site")
        binding.ivLogo.setImageResource(DataProviderHolder.getLayoutId())
        binding.tvAppName.text = requireContext().applicationInfo.loadLabel(requireContext().packageManager)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = LoggingWebViewClient()
        binding.webView.webChromeClient = object : LoggingChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@AppViewFragment.binding?.progressIndicator?.apply {
                    visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                    progress = newProgress
                }
            }
        }
        site?.url?.let { binding.webView.loadUrl(it) }
        AdManager.load({
            val banner = this.binding?.flBannerContainer ?: return@load
            AdManager.createAdView(requireContext())?.let { banner.addView(it) }
        }, AdErrorLogger())
    }

    override fun onDestroyView() {
        binding?.webView?.destroy()
        binding = null
        super.onDestroyView()
    }
}
