/*
 * Shows a non-cancellable dialog for a cash reward whose amount comes through show(), and records
 * a notification about it. onCreate reads the amount. On a fresh creation it also saves a
 * notification record and posts a list-refresh event. onActivityCreated hides the close icon,
 * scales the view in and arms the open button. Tapping open plays the button's frame animation and
 * schedules a message on handler. handleMessage then swaps in the amount and follow-up text,
 * reveals the close icon and allows cancelling.
 */
package com.preference.driver.ui.dialogs

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.github.florent37.viewanimator.ViewAnimator
import com.preference.driver.R
import com.preference.driver.ResIds.ViewIds
import com.preference.driver.data.JPushInfo
import com.preference.driver.database.DbHelper
import com.preference.driver.git.event.Event
import com.preference.driver.git.event.EventBus
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment

class RedPackageDialog : BaseDialogFragment() {
    private var afterOpenText = "小小心意 烦请收下\n已存入您的账户，可以提现"
    private var beforeOpenText = "初次见面 意思一下"

    private var money = 0.0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border)
        // Cancelling stays off until handler reveals the amount, so back presses and outside taps
        // do nothing before the reveal.
        isCancelable = false
        arguments?.let {
            // Amount placed in the arguments by show(); if the key is missing, getDouble yields
            // 0.0.
            money = it.getDouble("money")
        }

        val info = JPushInfo().apply {
            pushType = 102
            msgTitle = beforeOpenText
            msgContext = "您获得${money}元红包，已存入您的帐户，可以提现"
        }
        // Skipped when restoring after recreation, so one shown dialog saves the record and
        // refreshes the list only once.
        if (savedInstanceState == null) {
            DbHelper.getInstance().save(info)
            val refreshNotificationListEvent = Event.RefreshNotificationListEvent()
            EventBus.getDefault().post(refreshNotificationListEvent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_red_packet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TextView>(ViewIds.tv_name)?.text = beforeOpenText
        // The close icon stays hidden until handler makes it visible again.
        view!!.findViewById<ImageView>(ViewIds.iv_close)!!.visibility = View.GONE

        ViewAnimator.animate(view)
            .scale(0f, 1f)
            .duration(500)
            .start()
        view!!.findViewById<ImageView>(ViewIds.iv_close)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                dismissAllowingStateLoss()
            }
        })

        view!!.findViewById<Button>(ViewIds.iv_open)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The first tap sets opened, so later taps cannot restart the animation or
                // schedule the reveal again.
                if (!opened) {
                    opened = true
                    var drawable = v.background
                    // The reveal is scheduled only for an AnimationDrawable background; any other
                    // background sets opened without sending the message.
                    if (drawable is AnimationDrawable) {
                        // The delay treats every frame as lasting as long as frame 0, so 10 frames
                        // of 80 ms give 800 ms.
                        drawable.start()
                        // reveal the amount once the opening animation has played through
                        handler.sendEmptyMessageDelayed(
                            1, drawable.numberOfFrames *
                                    drawable.getDuration(0).toLong()
                        )
                    }

                }


            }

        })
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the dialog;
     * it ignores msg.what, so any message performs the reveal.
     */
    val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A message that arrives after the dialog's view is gone changes nothing.
            if (view == null) return
            view!!.findViewById<Button>(ViewIds.iv_open)?.text = "$money" + "元"
            view!!.findViewById<TextView>(ViewIds.tv_name)?.text = afterOpenText
            view!!.findViewById<ImageView>(ViewIds.iv_close)?.let {
                it.visibility = View.VISIBLE
            }
            // From here the dialog can also be dismissed by back press or an outside tap.
            isCancelable = true
        }

    }
    /**
     * Per-instance flag that is set by the first open tap and never cleared.
     */
    private var opened = false

    companion object {
        fun show(manager: FragmentManager, tag: String, money: Double) {
            // A zero or negative amount shows nothing and records nothing, because onCreate never
            // runs.
            if (money <= 0) {
                return
            }
            val dialog = RedPackageDialog()
            // Capacity 1 matches the single entry put below.
            val bundle = Bundle(1);
            bundle.putDouble("money", money)
            dialog.arguments = bundle
            dialog.show(manager, tag)
        }
    }
}
