/*
 * Shows a non-cancellable promotional dialog with an image that rolls in and then pulses; the
 * close image is its only way out. Each time onActivityCreated runs, it saves a fixed notification
 * record and posts an event that carries the record itself.
 */
package com.preference.driver.ui.dialogs

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.github.florent37.viewanimator.ViewAnimator
import com.preference.driver.R
import com.preference.driver.ResIds.ViewIds
import com.preference.driver.data.JPushInfo
import com.preference.driver.database.DbHelper
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.git.event.Event
import com.preference.driver.git.event.EventBus
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment

class SpringActionDialog : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border)
        // With cancelling off, back presses and outside taps don't dismiss the dialog, so only the
        // close image does.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_spring_action, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // There are two chained stages on the same image: an 800 ms roll-in that grows 0 → 0.5 →
        // 1, then a 250 ms pulse 1 → 1.2 → 1, both accelerating.
        ViewAnimator
            .animate(view!!.findViewById<ImageView>(ViewIds.img))
            .rollIn()
            .scale(0f, 0.5f, 1f)
            .accelerate()
            .duration(800)
            .thenAnimate(view!!.findViewById<ImageView>(ViewIds.img))
            .scale(1f, 1.2f, 1f)
            .accelerate()
            .duration(250)
            .start()
        view!!.findViewById<ImageView>(ViewIds.close)!!.setOnClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // dismissAllowingStateLoss lets the close work even after the host has saved its
                // state.
                dismissAllowingStateLoss()
            }
        }))

        var info = JPushInfo()
        info.pushType = -100
        info.msgTitle = "春节好运到，好评能成“金”"
        info.msgContext = "2019年2月4日-2月7日（阴历三十至大年初三）活动期间内获得当天首次好评，就有机会收到抽奖短信，" +
                "<font color='red'>通过短信内的链接</font>抽取春节幸运红包，红包金额666元、188元、88元、38元、8元不等"
        DbHelper.getInstance().save(info)

        // The saved record travels inside the event, so subscribers get it without reading the
        // database.
        EventBus.getDefault().post(Event.HasNewPushNotifyEvent(info))
    }


    companion object {
        fun show(manager: FragmentManager) {
            // The fixed tag identifies this dialog in the FragmentManager.
            SpringActionDialog().show(manager, "springaction")
        }
    }
}
