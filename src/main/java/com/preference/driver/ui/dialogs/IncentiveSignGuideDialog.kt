/*
 * Shows a full-screen, cancelable guide overlay in which a hand image moves up and down until a
 * tap on the content closes it. show adds the dialog under the given tag with no arguments.
 * onStart stretches the dialog window over the whole screen. onActivityCreated starts the endless
 * animation, wires the tap and calls DriverPrefs.saveIncentiveGuideActivity(false).
 */
package com.preference.driver.ui.dialogs

import android.animation.ValueAnimator
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.github.florent37.viewanimator.ViewAnimator
import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.manager.DriverPrefs
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment

class IncentiveSignGuideDialog : BaseDialogFragment() {

    companion object {
        fun show(manager: FragmentManager, name: String) {
            IncentiveSignGuideDialog().show(manager, name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border)
        this.isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_incentive_sign_guide, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog and its window have been created by then, so both
        // axes fill the screen.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // dp() makes 30 count as dp. With REVERSE and a repeat count of -1
        // (ValueAnimator.INFINITE), the hand moves 30dp down over 300 ms and back, with no end.
        ViewAnimator
                .animate(view!!.findViewById<ImageView>(ViewIds.id.hand))
                .dp().translationY(30f)
                .repeatMode(ValueAnimator.REVERSE)
                .duration(300)
                .repeatCount(-1)
                .start()


        view?.setOnClickListener(SafeClickListener(View.OnClickListener {
            dismissAllowingStateLoss()
        }))

        // Runs every time the view is set up, including when the fragment is recreated.
        DriverPrefs.saveIncentiveGuideActivity(false)
    }

}
