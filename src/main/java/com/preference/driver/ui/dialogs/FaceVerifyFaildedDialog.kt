/*
 * Shows a frameless, cancelable dialog about a failed face verification, with an optional
 * description and one button that closes it. createInstance stores the description in the
 * arguments only when it is non-empty. Once the view from onCreateView exists, onActivityCreated
 * reads the description back and reveals the description view only if one was stored.
 */
package com.preference.driver.ui.dialogs

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment

class FaceVerifyFaildedDialog : BaseDialogFragment() {

    companion object {

        fun createInstance(desc: String?): DialogFragment {

            val fragment = FaceVerifyFaildedDialog()

            // Null and empty descriptions are both dropped. For example, createInstance("") leaves
            // arguments null, and the description view keeps whatever the layout gives it.
            if (!TextUtils.isEmpty(desc)) {
                val bundle = Bundle(1)
                bundle.putString("desc", desc)
                fragment.arguments = bundle
            }

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border)
        this.isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_face_verify_failed, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val desc = arguments?.getString("desc")

        if (desc != null) {
            view!!.findViewById<TextView>(ViewIds.id.descTV)!!.text = desc
            view!!.findViewById<TextView>(ViewIds.id.descTV)!!.visibility = View.VISIBLE
        }

        // dismissAllowingStateLoss closes the dialog even after the host's state has been saved,
        // where plain dismiss would throw.
        view!!.findViewById<TextView>(ViewIds.id.btn_action)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            dismissAllowingStateLoss()
        }))

    }

}
