/*
 * Shows a non-cancelable dialog naming an incentive, with a close icon and an action button
 * labelled with a count that starts at 60. It works like the has-incentive dialog but inflates its
 * own layout. The name and an optional id are kept in the arguments. The button opens the
 * incentive list or that incentive's detail screen. Each close through dismissAllowingStateLoss
 * also finishes the host activity.
 */
package com.preference.driver.ui.dialogs

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment
import com.preference.driver.ui.activitys.IncentiveDetailActivity
import com.preference.driver.ui.activitys.IncentivesListActivity

class IncentiveGetPurposeDialog : BaseDialogFragment() {

    companion object {

        fun createInstance(manager: FragmentManager, name: String?, id: String?): DialogFragment {

            val fragment = IncentiveGetPurposeDialog()

            val bundle = Bundle(1)
            bundle.putString("name", name)
            bundle.putString("id", id)
            fragment.arguments = bundle

            return fragment

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border)
        // Not cancelable, so back presses and outside touches are ignored and only the two views
        // wired below close it.
        this.isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_incentive_get_perpose, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val name = arguments?.getString("name")

        view!!.findViewById<TextView>(ViewIds.id.name)!!.text = name

        val id = arguments?.getString("id")

        view!!.findViewById<ImageView>(ViewIds.id.close)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            dismissAllowingStateLoss()
        }))


        view!!.findViewById<TextView>(ViewIds.id.btn_action)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            // For example, id null or "" leads to IncentivesListActivity, and id "7" leads to
            // IncentiveDetailActivity with "7".
            if (TextUtils.isEmpty(id)) {
                IncentivesListActivity.show(activity)
            } else {
                IncentiveDetailActivity.show(activity, id)
            }

            dismissAllowingStateLoss()
        }))
        // Hands 60 to the base class. Each count that reaches onTimeDownMessage replaces the
        // button label, so 60 reads 查看活动 (60).
        sendTimeDownMsg(60)

    }

    override fun onTimeDownMessage(timeCount: Int) {
        val view = view!!.findViewById<TextView>(ViewIds.id.btn_action)

        view!!.text = "查看活动 ($timeCount)"


    }

    /**
     * Finishing the activity here means both the close icon and the action button leave the host
     * screen too.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        activity?.finish()
    }

}
