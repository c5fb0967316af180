/*
 * Shows a frameless dialog with a money amount and a close icon. show creates the fragment, puts
 * the amount into its arguments under "money" and adds it to the manager. onActivityCreated copies
 * that value into the amount text once the inflated view exists.
 */
package com.preference.driver.ui.dialogs

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.ViewIds
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment

class GetMoneyDialog : BaseDialogFragment() {

    companion object {
        // The given name is used both as the shown amount and as the fragment tag.
        fun show(manager: FragmentManager, name: String) {
            GetMoneyDialog().apply {
                arguments = Bundle(1).apply {
                    putString("money", name)
                }
            }.show(manager, name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border)
        // Because the dialog is cancelable, back and outside touches close it as well as the close
        // icon.
        this.isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_get_money, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.apply {

            // The "" default applies only when the key is missing or holds null, which show never
            // produces. A fragment the framework recreates gets the same arguments back.
            view!!.findViewById<TextView>(ViewIds.id.money)!!.text = getString("money","")
        }

        view!!.findViewById<ImageView>(ViewIds.id.close)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            dismissAllowingStateLoss()
        }))


    }

}
