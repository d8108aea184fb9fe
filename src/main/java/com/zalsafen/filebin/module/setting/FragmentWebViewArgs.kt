package com.zalsafen.filebin.module.setting

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the web page: its title and address (keys "title" and "url"). */
data class FragmentWebViewArgs(val title: String, val url: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("title", title)
        putString("url", url)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentWebViewArgs {
            bundle.classLoader = FragmentWebViewArgs::class.java.classLoader
            return FragmentWebViewArgs(
                requireNotNull(bundle.getString("title")) { "Argument \"title\" is missing" },
                requireNotNull(bundle.getString("url")) { "Argument \"url\" is missing" }
            )
        }
    }
}
