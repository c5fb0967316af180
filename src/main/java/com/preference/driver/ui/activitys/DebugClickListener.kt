/*
 * Handles a click on its view by calling DebugSettingActivity.show with the SignInActivity it was
 * built with.
 */
package com.preference.driver.ui.activitys

import android.view.View

import com.preference.driver.ui.activity.DebugSettingActivity

internal class DebugClickListener(private val activity: SignInActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        DebugSettingActivity.show(activity)
    }
}
