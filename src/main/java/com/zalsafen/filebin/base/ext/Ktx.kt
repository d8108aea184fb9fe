package com.zalsafen.filebin.base.ext

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.app.ApplicationFileBin

/** Holds the Application for code that has no context of its own. */
object Ktx {
    lateinit var app: Application

    fun initialize() {
        app = ApplicationFileBin.instance
    }

    fun init() = initialize()

    fun getApplication(): Application = app

    /** Starts what waits for the user's consent to the privacy policy: the ad SDKs. */
    fun onPrivacyAccepted() {
        FileBinAdManager.init(app)
    }
}

/** The application context; usable as soon as ApplicationFileBin.onCreate has begun. */
val appContext: Context
    @JvmName("appContextValue") get() = ApplicationFileBin.instance.applicationContext

fun appContext(): Context = appContext

fun getAppContext(): Context = appContext

fun getContentResolver(): ContentResolver = appContext.contentResolver

fun getAppContentResolver(): ContentResolver = appContext.contentResolver
