/*
 * Hosts the same DriverNotificationView as a TopSheetDialogFragment, mapping its hooks onto
 * fragment lifecycle callbacks instead of dialog listeners. The view supplies the fragment's
 * content in onCreateView and shows its new message once the view exists. It gets onShow after
 * setUpDialog in each onStart and onDismiss in onDestroy. A close request from the view dismisses
 * the fragment with state loss allowed.
 */
package com.preference.driver.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.preference.driver.ui.dialog.topsheet.TopSheetDialogFragment

class PushMessageDialogFragment : TopSheetDialogFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    private val notificationView: DriverNotificationView = DriverNotificationView()

    init {
        notificationView.closeNotification = setCloseNotification@{
            if (PatchProxy.proxy(arrayOf<Any?>(this@PushMessageDialogFragment), null, changeQuickRedirect, true, 8620, arrayOf<Class<*>>(PushMessageDialogFragment::class.java!!)).isSupported) {
                return@setCloseNotification
            }
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss() raises once
            // the host has saved its state, at the cost of that dismissal not being restored.
            dismissAllowingStateLoss()
            Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 8616, arrayOf<Class<*>>(LayoutInflater::class.java!!, ViewGroup::class.java!!, Bundle::class.java!!))
        if (result.isSupported) {
            return result.result as View?
        }
        return notificationView.createView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 8617, arrayOf<Class<*>>(View::class.java!!, Bundle::class.java!!)).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        notificationView.showNewMessage()
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8618, arrayOf<Class<*>>()).isSupported) {
            return
        }
        super.onStart()
        // onStart can run more than once in a fragment's life, for example after the app returns
        // to the foreground, so setUpDialog and onShow may repeat for the same dialog.
        setUpDialog(dialog)
        notificationView.onShow()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8619, arrayOf<Class<*>>()).isSupported) {
            return
        }
        super.onDestroy()
        notificationView.onDismiss()
    }
}
