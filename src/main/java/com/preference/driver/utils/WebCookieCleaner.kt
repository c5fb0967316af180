/*
 * Records which host and path scopes a WebView visited and which cookie names appeared there, so
 * those cookies can be expired in bulk later. registerCookieScope parses a URL into a CookieScope,
 * stores its "host|path" key in a string set in device preferences, and adds the cookie names
 * currently present for that scope to a second set. clearFaceVerifyCookies reloads both sets and
 * collects current names again. It then writes an expiring cookie for every combination of URL
 * scheme, path variant and domain variant, flushes, and deletes both sets. Names are pooled across
 * scopes, so each recorded name is expired on every scope.
 */
package com.preference.driver.utils

import android.net.Uri
import android.webkit.CookieManager
import app.login.SessionPrefs
import java.util.Locale

object WebCookieCleaner {
    private const val KEY_FACE_VERIFY_COOKIE_SCOPES = "face_verify_cookie_scopes"
    private const val KEY_FACE_VERIFY_COOKIE_NAMES = "face_verify_cookie_names"

    @JvmStatic
    fun registerCookieScope(url: String?) {
        // A null, blank or hostless URL is ignored and nothing is stored.
        val scope = parseScope(url) ?: return
        val scopes = loadStringSet(KEY_FACE_VERIFY_COOKIE_SCOPES)
        val names = loadStringSet(KEY_FACE_VERIFY_COOKIE_NAMES)

        scopes.add(scope.toKey())
        val cookieManager = CookieManager.getInstance()
        collectCookieNames(cookieManager, scope, names)

        SessionPrefs.getDevicePrefs().edit()
            .putStringSet(KEY_FACE_VERIFY_COOKIE_SCOPES, scopes)
            .putStringSet(KEY_FACE_VERIFY_COOKIE_NAMES, names)
            .apply()
    }

    @JvmStatic
    fun clearFaceVerifyCookies() {
        // Stored keys that fail to parse are silently dropped.
        val scopes = loadStringSet(KEY_FACE_VERIFY_COOKIE_SCOPES)
            .mapNotNull { CookieScope.parse(it) }

        // With no valid scopes, nothing is expired and the stored name set is left in place.
        if (scopes.isEmpty()) {
            return
        }

        val cookieManager = CookieManager.getInstance()
        val cookieNames = loadStringSet(KEY_FACE_VERIFY_COOKIE_NAMES)
        // Names are collected again so that cookies created after registration are also expired.
        scopes.forEach { scope ->
            collectCookieNames(cookieManager, scope, cookieNames)
        }
        scopes.forEach { scope ->
            cookieNames.forEach { cookieName ->
                expireCookie(cookieManager, scope, cookieName)
            }
        }
        cookieManager.flush()

        SessionPrefs.getDevicePrefs().edit()
            .remove(KEY_FACE_VERIFY_COOKIE_SCOPES)
            .remove(KEY_FACE_VERIFY_COOKIE_NAMES)
            .apply()
    }

    private fun collectCookieNames(cookieManager: CookieManager, scope: CookieScope, cookieNames: MutableSet<String>) {
        scopeUrls(scope).forEach { url ->
            runCatching {
                addCookieNamesFrom(cookieManager.getCookie(url), cookieNames)
            }
        }
    }

    private fun expireCookie(cookieManager: CookieManager, scope: CookieScope, cookieName: String) {
        if (cookieName.isEmpty()) {
            return
        }

        val domainVariants = domainVariants(scope.host)
        val pathVariants = pathVariants(scope.path)
        // Example: host m.shop.example.com with path /x/y gives 6 domain and 5 path variants, so
        // each URL gets 5 × (1 + 6) = 35 writes, 70 in all.
        scopeUrls(scope).forEach { url ->
            pathVariants.forEach { path ->
                cookieManager.setCookie(
                    url,
                    "$cookieName=; max-age=0; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=$path",
                )
                domainVariants.forEach { domain ->
                    cookieManager.setCookie(
                        url,
                        "$cookieName=; max-age=0; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=$path; domain=$domain",
                    )
                }
            }
        }
    }

    private fun scopeUrls(scope: CookieScope): List<String> {
        // Both https and http forms are tried for the same host and path.
        return listOf(
            "https://${scope.host}${scope.path}",
            "http://${scope.host}${scope.path}",
        )
    }

    /**
     * Example: m.shop.example.com yields itself, .m.shop.example.com, example.com, .example.com,
     * shop.example.com and .shop.example.com. For a two-label host, the last-two form equals the
     * host, and the set drops the duplicate.
     */
    private fun domainVariants(host: String): Set<String> {
        val normalized = normalizeHost(host) ?: return emptySet()
        val variants = linkedSetOf<String>()
        variants.add(normalized)
        variants.add(".$normalized")
        val parts = normalized.split('.').filter { it.isNotBlank() }
        if (parts.size >= 2) {
            val rootDomain = parts.takeLast(2).joinToString(".")
            variants.add(rootDomain)
            variants.add(".$rootDomain")
        }
        if (parts.size >= 3) {
            val rootDomain = parts.takeLast(3).joinToString(".")
            variants.add(rootDomain)
            variants.add(".$rootDomain")
        }
        return variants
    }

    /**
     * Example: /x/y yields /, /x/y, /x, /x/ and /x/y/; the repeated /x/y is absorbed by the set.
     */
    private fun pathVariants(path: String?): Set<String> {
        val normalizedPath = normalizePath(path)
        val result = linkedSetOf<String>()
        result.add("/")
        if (normalizedPath == "/") {
            return result
        }
        result.add(normalizedPath)
        var current = ""
        normalizedPath.trim('/').split('/').filter { it.isNotBlank() }.forEach { segment ->
            current = "$current/$segment"
            result.add(current)
            result.add("$current/")
        }
        return result
    }

    /**
     * Example: "a=1; b=2" adds a and b. Values are ignored, and an entry without '=' contributes
     * its whole trimmed text as the name.
     */
    private fun addCookieNamesFrom(cookieString: String?, cookieNames: MutableSet<String>) {
        if (cookieString.isNullOrBlank()) {
            return
        }
        cookieString.split(';').forEach { pair ->
            val name = pair.substringBefore('=').trim()
            if (name.isNotEmpty()) {
                cookieNames.add(name)
            }
        }
    }

    private fun parseScope(url: String?): CookieScope? {
        if (url.isNullOrBlank()) {
            return null
        }

        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return null
        val host = normalizeHost(uri.host) ?: return null
        // The encoded path is used, and a missing path becomes "/".
        val path = normalizePath(uri.encodedPath)
        return CookieScope(host = host, path = path)
    }

    private fun normalizeHost(host: String?): String? {
        return host
            ?.trim()
            ?.trimStart(*charArrayOf())
            ?.lowercase(Locale.US)
            ?.takeIf { it.isNotEmpty() }
    }

    private fun normalizePath(path: String?): String {
        if (path.isNullOrEmpty()) {
            return "/"
        }
        return if (path.startsWith("/")) path else "/$path"
    }

    /**
     * Returns a fresh mutable copy, so callers can edit it and write it back without touching the
     * instance from preferences.
     */
    private fun loadStringSet(key: String): MutableSet<String> {
        return LinkedHashSet(
            SessionPrefs.getDevicePrefs().getStringSet(key, emptySet()).orEmpty(),
        )
    }

    data class CookieScope(
        val host: String,
        val path: String,
    ) {
        /**
         * parse splits at the first '|', so it reverses this format.
         */
        fun toKey(): String = "$host|$path"

        companion object {
            fun parse(value: String): CookieScope? {
                val separatorIndex = value.indexOf('|')
                // Rejects a key with no separator, an empty host, or nothing after the separator;
                // "h|/" is accepted because its index 1 is neither 0 nor the last position.
                if (separatorIndex <= 0 || separatorIndex == value.length - 1) {
                    return null
                }
                return CookieScope(
                    host = normalizeHost(value.substring(0, separatorIndex)) ?: return null,
                    path = normalizePath(value.substring(separatorIndex + 1)),
                )
            }
        }
    }
}
