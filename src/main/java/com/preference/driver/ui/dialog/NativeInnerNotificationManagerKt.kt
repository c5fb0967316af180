/*
 * Provides the window setup for the banner dialogs and the auto-dismiss delay, which Java reaches
 * through NativeInnerNotificationManagerKt.
 */
@file:JvmName("NativeInnerNotificationManagerKt")

package com.preference.driver.ui.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import app.common.DensityUtils2

// Shows the dialog as a non-focusable, full-width banner at the top of the screen
internal fun setUpDialog(dialog: Dialog?) {
    dialog?.setCanceledOnTouchOutside(false)
    dialog?.window?.let {
        val params = it.attributes
        // Assignment replaces all other flags. Not focusable lets touches outside the banner reach
        // the activity behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params.gravity = Gravity.TOP
        it.attributes = params
        it.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(
                it.context, 100f
            )
        )
    }
}

/**
 * In milliseconds: five seconds from onShow to the auto-close.
 */
const val DISMISS_DELAY = 5_000L
