/*
 * Logs WebViewClient navigation, resource and error callbacks under one tag. Form resubmission,
 * HTTP auth, SSL errors, request interception and URL overriding reach the base class after
 * logging. Page start, page finish and scale changes only log.
 */
package app.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class LoggingWebViewClient : WebViewClient() {
	override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
		Log.i(TAG, "onFormResubmission")
		super.onFormResubmission(view, dontResend, resend)
	}

	override fun onPageFinished(view: WebView, url: String) {
		// The page title is read here, once loading has finished.
		Log.i(TAG, "onPageFinished $url title ${view.title}")
	}

	override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
		Log.i(TAG, "onPageStarted $url")
	}

	override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
		Log.i(TAG, "onReceivedHttpAuthRequest host $host realm $realm")
		super.onReceivedHttpAuthRequest(view, handler, host, realm)
	}

	/**
	 * Delegating to super leaves the SSL decision to the default WebViewClient handling.
	 */
	override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
		Log.i(TAG, "onReceivedSslError $error")
		super.onReceivedSslError(view, handler, error)
	}

	override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
		Log.i(TAG, "onScaleChanged newScale $newScale")
	}

	/**
	 * Called for each resource request; returning the base result lets the WebView fetch the
	 * resource itself.
	 */
	override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
		Log.i(TAG, "shouldInterceptRequest ${request.url}")
		return super.shouldInterceptRequest(view, request)
	}

	/**
	 * Returning the base result lets the WebView load the URL itself.
	 */
	override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
		Log.i(TAG, "shouldOverrideUrlLoading ${request.url}")
		return super.shouldOverrideUrlLoading(view, request)
	}

	companion object {
		private const val TAG = "AppWebViewClient"
	}
}
