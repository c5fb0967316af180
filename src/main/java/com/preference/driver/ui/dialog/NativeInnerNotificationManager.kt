/*
 * Keeps a first-in, first-out queue of push messages and a main-looper Handler shared by the
 * banner views. pushMessage enqueues a message and opens a banner on the top activity. The banner
 * then takes messages with getNextMessage and times its auto-close through runOnMainThread and
 * removeRunnable.
 */
package com.preference.driver.ui.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.common.ActivityStack
import com.preference.driver.data.response.ctrip.PushMessageInfo
import java.util.LinkedList

object NativeInnerNotificationManager {

    private val messageQueue = LinkedList<PushMessageInfo>()

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun pushMessage(msg: PushMessageInfo) {
        messageQueue.offer(msg)
        this.showInTopActivity()
    }

    private fun show(activity: Activity) {
        if (activity is FragmentActivity) {
            // showNow after state is saved would throw, so in that case the message just stays
            // queued.
            if (activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
                return
            }
            PushMessageDialogFragment().showNow(
                activity.supportFragmentManager,
                "PushMessageDialogFragment"
            )
            return
        }
        if (activity.isDestroyed) {
            return
        }
        // Activities that are not FragmentActivity get a Dialog-based banner instead of a
        // fragment.
        PushMessageDialog(activity).show()
    }

    private fun showInTopActivity() {
        val activity = ActivityStack.getTopActivity()
        show(activity)
    }

    fun clearAll() {
        messageQueue.clear()
    }

    fun getNextMessage(): PushMessageInfo? {
        // Returns null when the queue is empty.
        return messageQueue.poll()
    }

    fun removeRunnable(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    fun runOnMainThread(runnable: Runnable, delay: Long) {
        handler.postDelayed(runnable, delay)
    }


}
