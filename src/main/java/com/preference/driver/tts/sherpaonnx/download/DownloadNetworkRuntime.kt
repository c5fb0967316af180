/*
 * Reads the active network's transports and internet capability from ConnectivityManager into a
 * snapshot, and exposes it as yes/no checks plus a log summary. Each public call takes a fresh
 * snapshot, so consecutive calls can see different networks.
 */
package com.preference.driver.tts.sherpaonnx.download

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** 模型下载：系统网络查询（Wi‑Fi/蜂窝/互联网）。 */
class DownloadNetworkRuntime(private val context: Context) {

    @SuppressLint("MissingPermission")
    private fun currentNetworkSnapshot(): NetworkSnapshot? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkSnapshot(false, false, false, "cm=null")
        return try {
            // No active network yields null, which the public methods turn into false or
            // "activeNetwork=null".
            val active = cm.activeNetwork ?: return null
            val caps = cm.getNetworkCapabilities(active)
                ?: return NetworkSnapshot(false, false, false, "caps=null")
            val wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val cellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            val internet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            NetworkSnapshot(
                hasInternet = internet,
                isWifi = wifi,
                isCellular = cellular,
                summary = "wifi=$wifi cellular=$cellular internet=$internet",
            )
        } catch (e: Throwable) {
            // Exceptions from the system service become an all-false snapshot whose summary names
            // the exception class.
            NetworkSnapshot(
                hasInternet = false,
                isWifi = false,
                isCellular = false,
                summary = "networkSummaryErr=${e.javaClass.simpleName}",
            )
        }
    }

    /**
     * Checks the internet capability rather than the transport, so a Wi‑Fi network lacking that
     * capability gives false.
     */
    fun hasActiveNetwork(): Boolean = currentNetworkSnapshot()?.hasInternet == true

    fun isOnWifiNetwork(): Boolean = currentNetworkSnapshot()?.isWifi == true

    fun networkSummary(): String =
        currentNetworkSnapshot()?.summary ?: "activeNetwork=null"
}
