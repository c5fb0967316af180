/*
 * Shows a cancelable, frameless dialog with a description and a button that dismisses it.
 * createInstance stores the description in the fragment arguments. onViewCreated looks up the two
 * views. onActivityCreated runs after that, copies the argument into the text view and wires the
 * button.
 */
package com.preference.driver.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.res.BrowserIdRes
import app.res.CommonDialogStyleIds
import app.res.LayoutResources

class FaceVerifyNoticeDialog : BaseDialogFragment() {

    private var descTV: TextView? = null
    private var btn: TextView? = null


    companion object {
        fun createInstance(desc: String?): DialogFragment {
            val f = FaceVerifyNoticeDialog()
            // A null or empty desc leaves arguments unset, so the text view later receives null
            // and shows no text.
            if (!TextUtils.isEmpty(desc)) {
                val bundle = Bundle(1)
                bundle.putString("desc", desc)
                f.arguments = bundle
            }
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, CommonDialogStyleIds.Dialog_No_Border)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.fragment_face_verify_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By this callback, this.view is the view just returned from onCreateView.
        descTV = this.view?.findViewById(BrowserIdRes.descTV)
        btn = this.view?.findViewById(BrowserIdRes.btn)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = arguments
        val descStr = bundle?.getString("desc")
        descTV?.text = descStr
        btn?.setOnClickListener {
            // Allowing state loss lets the tap close the dialog even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

}
