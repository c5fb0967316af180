/*
 * Presents a DriverNotificationView inside a TopSheetDialog and ties the view's hooks to the
 * dialog's show and dismiss events. Each constructor installs the same closeNotification callback,
 * which dismisses the dialog unless the dismiss listener has already set isDismiss. show() builds
 * the content view, registers the show listener and shows the dialog. It then applies setUpDialog,
 * asks the view to display its new message, and finally registers the dismiss listener that sets
 * isDismiss and calls the view's onDismiss. Every body starts with a PatchProxy check that can cut
 * it short.
 */
package com.preference.driver.ui.dialog

import android.content.Context
import android.content.DialogInterface

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.preference.driver.ui.dialog.topsheet.TopSheetDialog

class PushMessageDialog : TopSheetDialog {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    private val notificationView: DriverNotificationView = DriverNotificationView()
    /**
     * Set when the dismiss listener fires and never cleared, so closeNotification calls made after
     * that point do not dismiss again.
     */
    private var isDismiss = false

    constructor(context: Context) : super(context) {
        notificationView.closeNotification = setCloseNotification@{
            if (PatchProxy.proxy(arrayOf<Any?>(this@PushMessageDialog), null, changeQuickRedirect, true, 8613, arrayOf<Class<*>>(PushMessageDialog::class.java!!)).isSupported) {
                return@setCloseNotification
            }
            // Skips dismiss when the dialog has already been closed some other way before the view
            // asks to close it.
            if (!isDismiss) {
                dismiss()
            }
            Unit
        }
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        notificationView.closeNotification = setCloseNotification@{
            if (PatchProxy.proxy(arrayOf<Any?>(this@PushMessageDialog), null, changeQuickRedirect, true, 8613, arrayOf<Class<*>>(PushMessageDialog::class.java!!)).isSupported) {
                return@setCloseNotification
            }
            if (!isDismiss) {
                dismiss()
            }
            Unit
        }
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        notificationView.closeNotification = setCloseNotification@{
            if (PatchProxy.proxy(arrayOf<Any?>(this@PushMessageDialog), null, changeQuickRedirect, true, 8613, arrayOf<Class<*>>(PushMessageDialog::class.java!!)).isSupported) {
                return@setCloseNotification
            }
            if (!isDismiss) {
                dismiss()
            }
            Unit
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8612, arrayOf<Class<*>>()).isSupported) {
            return
        }
        // A fresh view is built by notificationView each time show() runs, replacing any earlier
        // content.
        setContentView(notificationView.createView(context))
        // Set before super.show(), which sends the show event to the listener set at that time.
        setOnShowListener { dialog ->
            if (PatchProxy.proxy(arrayOf<Any?>(this@PushMessageDialog, dialog), null, PushMessageDialog.changeQuickRedirect, true, 8614, arrayOf<Class<*>>(PushMessageDialog::class.java!!, DialogInterface::class.java!!)).isSupported) {
                return@setOnShowListener
            }
            notificationView.onShow()
        }
        super.show()
        setUpDialog(this)
        notificationView.showNewMessage()
        // Dialog dismissal, including a back-key cancel or a closeNotification request, passes
        // through this listener, so notificationView.onDismiss is reached in each of those cases.
        setOnDismissListener { dialog ->
            if (PatchProxy.proxy(arrayOf<Any?>(this@PushMessageDialog, dialog), null, PushMessageDialog.changeQuickRedirect, true, 8615, arrayOf<Class<*>>(PushMessageDialog::class.java!!, DialogInterface::class.java!!)).isSupported) {
                return@setOnDismissListener
            }
            isDismiss = true
            notificationView.onDismiss()
        }
    }
}
