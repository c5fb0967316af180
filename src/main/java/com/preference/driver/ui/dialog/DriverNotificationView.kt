/*
 * Builds and fills the in-app push banner. createView inflates the layout and keeps references to
 * its title, message and close views. showNewMessage then takes the next queued message from
 * NativeInnerNotificationManager and writes it into those views. onShow schedules the dismiss
 * runnable on the manager's main-thread handler after DISMISS_DELAY, and onDismiss cancels it.
 * That runnable and the close icon both call whatever closeNotification holds. createView must run
 * before showNewMessage, because until then the view references are null and every update is
 * skipped.
 */
package com.preference.driver.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.common.DensityUtils2
import app.res.BrowserIdRes
import app.res.LayoutResources
import com.preference.driver.data.response.ctrip.PushMessageInfo
import com.preference.driver.ui.drawable.TextDrawable
import ctrip.android.basebusiness.iconfont.IconFontView
import ctrip.android.reactnative.CRNBaseActivity
import ctrip.android.reactnative.CRNURL
import i18n.LocaleStrings

class DriverNotificationView {

    private var rootView: View? = null

    private var titleText: TextView? = null
    private var msgText: TextView? = null
    private var closeIcon: IconFontView? = null


    /**
     * Posting and removing use this same instance, so removeCallbacks in onDismiss can cancel the
     * pending auto-close.
     */
    private val dismissRunnable = Runnable {
        closeNotification?.invoke()
    }

    /**
     * Set by the host. While it is null, closing from the icon, the timer or navigation does
     * nothing.
     */
    var closeNotification: (() -> Unit)? = null

    fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(LayoutResources.push_message_layout, null)
        titleText = view.findViewById(BrowserIdRes.titleText)
        msgText = view.findViewById(BrowserIdRes.messageText)
        closeIcon = view.findViewById(BrowserIdRes.closeIcon)
        closeIcon?.setOnClickListener {
            closeNotification?.invoke()
        }
        rootView = view
        return view
    }

    /**
     * After starting the page, this closes the banner and empties the whole queue, so messages
     * still waiting are dropped rather than shown.
     */
    fun goToRNPage(context: Context, page: String) {
        val crnurl = CRNURL(page)
        val intent = Intent(context, CRNBaseActivity::class.java)
        intent.putExtra("ComponentName", crnurl)
        context.startActivity(intent)
        closeNotification?.invoke()
        NativeInnerNotificationManager.clearAll()
    }

    fun onDismiss() {
        NativeInnerNotificationManager.removeRunnable(dismissRunnable)
    }

    fun onShow() {
        NativeInnerNotificationManager.runOnMainThread(dismissRunnable, DISMISS_DELAY)
    }


    /**
     * Takes one message per call. An empty queue leaves the view with its previous text and click
     * handler.
     */
    fun showNewMessage() {
        NativeInnerNotificationManager.getNextMessage()
            ?.let { message ->
                titleText?.let {
                    it.text = message.event?.params?.get("title")?.toString()
                }

                msgText?.let {
                    it.text = message.event?.params?.get("content")?.toString()

                    // Localized label drawn to the right of the message text, with a fixed
                    // fallback string when no translation is found.
                    val drawable = LocaleStrings.getNativeString("key.front.end32", "查看")
                    TextDrawable(drawable).apply {
                        setTextSize(DensityUtils2.spToPx(it.context, 12f).toFloat())
                    }.let { drawable ->
                        it.setCompoundDrawables(null, null, drawable, null)
                    }
                }

                val params = message.event?.params?.get("params")?.toString()
                val uri = message.event?.params?.get("uri")?.toString()

                // Tapping the banner opens the RN half-screen transfer page for the message target
                rootView?.setOnClickListener { view ->
                    uri?.apply {
                        // A null or empty uri makes the tap do nothing. A null params becomes an
                        // empty string, and both values are URL-encoded into the bundle query.
                        if (isNotEmpty()) {
                            goToRNPage(view.context, "/rn_rhb_driver/index.android.bundle?CRNModuleName=rn_rhb_driver&CRNType=1&initialPage=halfScreenTransfer&targetParams=${Uri.encode(params ?: "")}&targetUri=${Uri.encode(this)}")
                        }
                    }
                }
            }
    }

}
