/*
 * Registers each instance with ActivityStack for its lifetime and hosts one pending inspection
 * Snackbar built from a push message. createSnackBar only builds and stores the bar. The bar
 * appears when showSnackbar runs, either directly or from onResume, and hideSnackbar dismisses it
 * and forgets it. The bar's callbacks report show events to AnalyticsUtils and call
 * ActivityStack.hideSnackBar whenever the bar is dismissed.
 */
package com.preference.driver.ui.activitys

import android.graphics.Color
import android.os.Bundle
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import android.text.TextUtils
import android.view.View
import com.preference.driver.data.JPushInfo
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.tools.ActivityStack
import com.preference.driver.tools.AnalyticsUtils
import com.preference.driver.tools.SnackbarBuilder
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.callback.SnackbarHost

open class BaseAppCompatActivity : BaseActivity(), SnackbarHost {

    /**
     * The bar built by createSnackBar. It is null until a push with content arrives, and null
     * again after hideSnackbar.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().push(this)
    }

    override fun onResume() {
        super.onResume()

        // Shows a bar that was built while the activity was away or not yet shown. showSnackbar
        // skips a bar that is already shown or queued.
        showSnackbar()
    }


    override fun onDestroy() {
        // The activity leaves the stack before super.onDestroy, mirroring the push in onCreate.
        ActivityStack.getInstance().pop(this)
        super.onDestroy()
    }

    override fun createSnackBar(jPushInfo: JPushInfo) {
        // A push with no data or with empty content returns early and leaves any existing bar
        // untouched.
        if (jPushInfo.getdataMapObj() == null || TextUtils.isEmpty(jPushInfo.getdataMapObj()!!.content))
            return

        // The duration is 30 * 60 * 1000 = 1,800,000 ms, or thirty minutes. The action opens
        // InspectionActivity with the push's randomUUID. The bar is only stored here, not shown.
        snackbar = SnackbarBuilder
                .newInstance(window.decorView)
                .setDuration(30 * 60 * 1000)
                .setBackgroundColor(Color.parseColor("#F2ff5f5f"))
                .setMessage(jPushInfo.getdataMapObj()!!.content)
                .setMessageColor(Color.WHITE)
                .setActionColor(Color.WHITE)
                .setAction("去验证", SafeClickListener(View.OnClickListener {
                    InspectionActivity.show(this, jPushInfo.getdataMapObj()!!.randomUUID)

                    AnalyticsUtils.onEvent(applicationContext, "INSPECTION_SNACK_CLICK")
                }))
                .snackbar

        snackbar?.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)
                // This runs on every dismissal, whatever the event code.
                ActivityStack.getInstance().hideSnackBar()
            }

            override fun onShown(transientBottomBar: Snackbar?) {
                super.onShown(transientBottomBar)

                AnalyticsUtils.onEvent(applicationContext, "INSPECTION_SNACK_SHOW")
            }
        })
    }

    override fun hideSnackbar() {
        if (snackbar != null) {
            snackbar?.dismiss()
            snackbar = null
        }
    }

    override fun showSnackbar() {
        // isShownOrQueued stops a second show while the same bar is visible or waiting.
        if (snackbar != null && !snackbar!!.isShownOrQueued) {
            snackbar?.show()
        }
    }
}
