/*
 * Persists a privacy mode flag in a private preferences file; an unset flag reads as true, and
 * setting null also stores true.
 */
package com.preference.driver.utils

import android.content.Context

object PrivacyModeStore {

    @JvmStatic
    fun isPrivacyMode(context: Context): Boolean {
        val privacyMode = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE)
            .getBoolean("privacy_mode", true)
        return privacyMode
    }

    @JvmStatic
    fun setPrivacyMode(context: Context, privacyMode: Boolean?) {
        context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("privacy_mode", privacyMode ?: true)
            .apply()
    }
}
