package com.news.utils

import android.content.SharedPreferences

/**
 * The news module's settings ("news_sp_config"), opened by the Application.
 */
object SPUtils {
    lateinit var sPrefs: SharedPreferences
}
