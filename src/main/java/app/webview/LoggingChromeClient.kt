/*
 * Logs WebChromeClient callbacks under one tag for debugging. Most overrides log and then delegate
 * to the base class, so default WebView behaviour is kept. The geolocation, progress, icon and
 * title callbacks only log. The class is open, and onProgressChanged is marked @CallSuper, so
 * subclasses extend it and keep this logging.
 */
package app.webview

import android.Manifest.permission.CAMERA
import android.Manifest.permission.MODIFY_AUDIO_SETTINGS
import android.Manifest.permission.RECORD_AUDIO
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.CallSuper

open class LoggingChromeClient : WebChromeClient() {
	override fun getDefaultVideoPoster(): Bitmap? {
		Log.d(TAG, "getDefaultVideoPoster")
		return super.getDefaultVideoPoster()
	}

	override fun getVideoLoadingProgressView(): View? {
		Log.d(TAG, "getVideoLoadingProgressView")
		return super.getVideoLoadingProgressView()
	}

	override fun onCloseWindow(window: WebView) {
		Log.d(TAG, "onCloseWindow")
		super.onCloseWindow(window)
	}

	override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
		Log.d(TAG, "onCreateWindow isDialog $isDialog isUserGesture $isUserGesture resultMsg $resultMsg")
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
	}

	/**
	 * Logs the origin only; the callback is never invoked in this method.
	 */
	override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
		Log.w(TAG, "onGeolocationPermissionsShowPrompt $origin")
	}

	override fun onHideCustomView() {
		Log.d(TAG, "onHideCustomView")
		super.onHideCustomView()
	}

	/**
	 * Works out the Android permissions the requested web resources would need, only to log them;
	 * the request itself goes to the base class unchanged.
	 */
	override fun onPermissionRequest(request: PermissionRequest) {
		// A null host is logged as an empty string.
		val host = request.origin.host ?: ""
		val requiredResources = request.resources
		// Video capture maps to CAMERA, audio capture to RECORD_AUDIO and MODIFY_AUDIO_SETTINGS,
		// and any other resource adds nothing; e.g. video plus audio gives three permissions, and
		// the HashSet drops duplicates when a resource repeats.
		val requiredPermissions = request.resources.flatMap {
			when (it) {
				PermissionRequest.RESOURCE_VIDEO_CAPTURE -> listOf(CAMERA)
				PermissionRequest.RESOURCE_AUDIO_CAPTURE -> listOf(RECORD_AUDIO, MODIFY_AUDIO_SETTINGS)
				PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> listOf()
				PermissionRequest.RESOURCE_MIDI_SYSEX -> listOf()
				else -> listOf()
			}
		}.toHashSet()
		Log.w(TAG, "onPermissionRequest host $host")
		Log.d(TAG, "onPermissionRequest requiredResources $requiredResources")
		Log.d(TAG, "onPermissionRequest requiredPermissions $requiredPermissions")
		super.onPermissionRequest(request)
	}

	/**
	 * Overriders must call super, which logs each progress value from 0 to 100.
	 */
	@CallSuper
	override fun onProgressChanged(view: WebView, newProgress: Int) {
		Log.d(TAG, "onProgressChanged newProgress $newProgress")
	}

	override fun onReceivedIcon(view: WebView, icon: Bitmap) {
		Log.d(TAG, "onReceivedIcon size ${icon.width}*${icon.height}")
	}

	override fun onReceivedTitle(view: WebView, title: String?) {
		Log.d(TAG, "onReceivedTitle $title")
	}

	override fun onShowCustomView(view: View, callback: CustomViewCallback) {
		Log.d(TAG, "onShowCustomView")
		super.onShowCustomView(view, callback)
	}

	override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>?>, fileChooserParams: FileChooserParams): Boolean {
		Log.w(TAG, "onShowFileChooser")
		return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
	}

	companion object {
		private const val TAG = "AppWebChromeClient"
	}
}
