/*
 * Relays a broadcast whose TYPE extra is "CloseService" to LocationLogService as a start command
 * with action "CloseService"; any other or missing TYPE, or a null context, does nothing.
 */
package com.preference.driver.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LocationServiceProxy : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // TYPE 为 CloseService 时通知 LocationLogService 关闭
        val info = intent?.getStringExtra("TYPE")
        if (info != null && info == "CloseService") {
            context?.startService(
                Intent(context, LocationLogService::class.java).setAction("CloseService")
            )
        }
    }
}
