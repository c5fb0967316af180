/*
 * Shows a non-cancelable dialog that announces an incentive by name, with a close icon and an
 * action button whose label carries a count starting at 60. The name and an optional id travel in
 * the arguments. The action opens the incentive list when the id is null or empty, and that
 * incentive's detail screen otherwise. Every close through dismissAllowingStateLoss also finishes
 * the host activity, so the dialog and its screen go away together.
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

class HasIncentiveDialog : BaseDialogFragment() {

    companion object {

        fun createInstance(manager: FragmentManager, name: String?, id: String?): DialogFragment {

            val fragment = HasIncentiveDialog()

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
        this.isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_has_incentive, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val name = arguments?.getString("name")

        // A null name shows as empty text.
        view!!.findViewById<TextView>(ViewIds.id.name)!!.text = name

        val id = arguments?.getString("id")

        view!!.findViewById<ImageView>(ViewIds.id.close)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            dismissAllowingStateLoss()
        }))


        view!!.findViewById<TextView>(ViewIds.id.btn_action)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            // For example, id null or "" opens IncentivesListActivity, while id "42" opens
            // IncentiveDetailActivity for "42".
            if (TextUtils.isEmpty(id)) {
                IncentivesListActivity.show(activity)
            } else {
                IncentiveDetailActivity.show(activity, id)
            }

            dismissAllowingStateLoss()
        }))
        // Hands 60 to the base class. onTimeDownMessage writes each count it receives into the
        // action label, so 60 shows as 查看活动 (60).
        sendTimeDownMsg(60)

    }

    override fun onTimeDownMessage(timeCount: Int) {
        val view = view!!.findViewById<TextView>(ViewIds.id.btn_action)
        if (view != null) {
            view.text = """查看活动 ($timeCount)"""
        }
    }

    /**
     * Overridden so that both the close icon and the action button finish the host activity right
     * after the dialog is dismissed.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        activity?.finish()
    }

}
