/*
 * Receives package broadcasts and hands the package name of each installed or replaced app to
 * BlackListChecker.checkBlackList, while removals are matched but do nothing.
 */
package com.preference.driver.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.preference.driver.tools.BlackListChecker

class InstallUninstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        if (context == null || intent == null) return
        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> onPackageChanged(intent) //安装
            Intent.ACTION_PACKAGE_REMOVED -> { //卸载
            }
            Intent.ACTION_PACKAGE_REPLACED -> onPackageChanged(intent) //替换
        }
    }

    fun getPackageName(intent: Intent): String? {
        val uri = intent.data
        // Package broadcasts carry a package: URI, so the scheme-specific part is the package
        // name, and a missing URI yields null, which is still passed on.
        return uri?.schemeSpecificPart
    }

    private fun onPackageChanged(intent: Intent) {
        BlackListChecker.checkBlackList(getPackageName(intent))
    }
}
