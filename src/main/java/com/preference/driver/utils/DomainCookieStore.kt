/*
 * Keeps one string value in the user preferences and mirrors it into a WebView cookie and into
 * AppInitializer.udl. setStoredString writes the preference first, then sets the cookie on each
 * listed domain, then updates the field. clearDomainCookies goes the other way: it expires the
 * cookie, empties the field and overwrites the preference. getStoredString reads only the
 * preference, never the cookie or field.
 */
package com.preference.driver.utils

import android.webkit.CookieManager
import app.bootstrap.AppInitializer
import app.login.SessionPrefs

object DomainCookieStore {
    @JvmStatic
    fun getStoredString(): String {
        // A missing preference comes back as null from getString and is turned into an empty
        // string here.
        return SessionPrefs.getUserPrefs().getString("", "") ?: ""
    }

    @JvmStatic
    fun setStoredString(udl: String) {
        SessionPrefs.getUserPrefs().edit()
            .putString("", udl)
            .apply()
        val cookieManager = CookieManager.getInstance()
        setCookieOnDomains(cookieManager, listOf(""), "", udl)
        AppInitializer.udl = udl
    }

    @JvmStatic
    fun clearDomainCookies() {
        val cookieManager = CookieManager.getInstance()
        expireCookieOnDomains(cookieManager, listOf(""), "")
        AppInitializer.udl = ""
        SessionPrefs.getUserPrefs().edit()
            .putString("", "")
            .apply()
    }

    private fun setCookieOnDomains(
        cookieManager: CookieManager,
        domainList: List<String>,
        key: String,
        value: String,
    ) {
        for (domain in domainList) {
            // path=/ makes the cookie visible to every path on that domain.
            cookieManager.setCookie(domain, "$key=$value; domain=$domain; path=/")
        }
        // flush pushes the new cookie to persistent storage rather than leaving it only in memory.
        cookieManager.flush()
    }

    private fun expireCookieOnDomains(
        cookieManager: CookieManager,
        domainList: List<String>,
        key: String,
    ) {
        for (domain in domainList) {
            cookieManager.setCookie(domain, "$key=; max-age=0; domain=$domain; path=/")
            cookieManager.setCookie("https://$domain", "$key=; max-age=0; domain=$domain; path=/")
        }
        cookieManager.flush()
    }
}
