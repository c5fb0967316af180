/*
 * Forwards each connectivity event (available, capabilities changed, lost) to
 * handleDownloadNetworkChanged with a matching NetworkChangeReason, after logging the current
 * pendingAutoResume.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.NetworkChangeReason
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.handleDownloadNetworkChanged
import com.preference.driver.tts.sherpaonnx.DriverTtsBootstrap.pendingAutoResume

/**
 * The context is nullable in the type, but every callback dereferences it with !!, so it must be
 * non-null by the time any network event arrives.
 */
internal class NetworkChangeCallback(
    private val context: Context?,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        Log.i("DriverTtsBootstrap", "onAvailable network=$network pending=$pendingAutoResume")
        handleDownloadNetworkChanged(context!!, NetworkChangeReason.AVAILABLE, network)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // The WiFi and internet flags are computed only for the log line; the handler receives
        // just the network and the reason.
        val isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        Log.i("DriverTtsBootstrap", "onCapabilitiesChanged network=$network wifi=$isWifi internet=$isInternet pending=$pendingAutoResume")
        handleDownloadNetworkChanged(context!!, NetworkChangeReason.CAPABILITIES_CHANGED, network)
    }

    override fun onLost(network: Network) {
        Log.i("DriverTtsBootstrap", "onLost network=$network pending=$pendingAutoResume")
        // A lost network goes through the same handler, which decides from the reason how to
        // react.
        handleDownloadNetworkChanged(context!!, NetworkChangeReason.LOST, network)
    }
}
