/*
 * Opens the system installer for an APK from the foreground activity. install stores the activity
 * and file in shared fields that each private start method reads, so those fields must be set
 * first. install goes only to startInstallN, which passes a FileProvider URI; startInstallO checks
 * the unknown-sources permission before doing the same.
 */
package ctrip.business.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import ctrip.foundation.FoundationContextHolder
import java.io.File

object InstallApkUtil {
    private var mAct: Activity? = null
    private var apkFile: File? = null
    /**
     * Request code for opening the unknown-sources settings, so the activity's result callback can
     * recognise that return.
     */
    var UNKNOWN_CODE = 2018
    private fun startInstall() {
        val intent = Intent(Intent.ACTION_VIEW)
        // Passes a raw file URI, with no read permission granted to the receiving app.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mAct?.startActivity(intent)
    }

    private fun startInstallN() {
        //android 7.0 之后需要使用provider
        val authority = "com.preference.driver.fileprovider"
        val uri =
            FileProvider.getUriForFile(mAct!!.applicationContext, authority, apkFile!!)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Grants the receiving installer read access to the provider URI for this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        mAct?.startActivity(intent)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startInstallO() {
        val canRequestPackages = mAct!!.packageManager.canRequestPackageInstalls()
        if (canRequestPackages) {
            startInstallN()
        } else {
            val builder = AlertDialog.Builder(mAct)
            // Not cancelable, so the dialog closes only through the confirm button.
            builder.setCancelable(false).setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                .setPositiveButton(
                    "确定"
                ) { dialog, which ->
                    val intent =
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    mAct?.startActivityForResult(intent, UNKNOWN_CODE)
                }.show()
        }
    }

    fun install(apk: File?) {
        mAct = FoundationContextHolder.getCurrentActivity()
        apkFile = apk
        // Both must be present because startInstallN dereferences them with !!, which throws on
        // null.
        if (mAct != null && apkFile != null) {
            startInstallN()
        }
    }
}
