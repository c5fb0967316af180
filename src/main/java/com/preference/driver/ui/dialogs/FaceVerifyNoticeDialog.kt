/*
 * Shows a cancelable prompt that asks the user to go through face verification, with an optional
 * description and two buttons. The factory and argument handling work as in the
 * failed-verification dialog, but this one never changes the description view's visibility. The
 * left button only closes the dialog. The right button hands the host activity to QrnLauncher to
 * open face verification, then closes the dialog. While the dialog is resumed, Umeng analytics
 * counts it as a page.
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
import com.umeng.analytics.MobclickAgent

import revision.driver.QrnLauncher

class FaceVerifyNoticeDialog : BaseDialogFragment() {

    companion object {

        fun createInstance(desc: String?): DialogFragment {

            val fragment = FaceVerifyNoticeDialog()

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
        return inflater.inflate(R.layout.fragment_face_verify_notice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val desc = arguments?.getString("desc")

        // Only the text is set, so with no description the layout's own text stays in place.
        if (desc != null) {
            view!!.findViewById<TextView>(ViewIds.id.descTV)!!.text = desc
        }

        view!!.findViewById<TextView>(ViewIds.id.left)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            dismissAllowingStateLoss()
        }))
        view!!.findViewById<TextView>(ViewIds.id.right)!!.setOnClickListener(SafeClickListener(View.OnClickListener {
            QrnLauncher.loadQrnFaceVerify(activity)
            dismissAllowingStateLoss()

        }))

    }


    /**
     * onPageStart here and onPageEnd in onPause use the same page name so the analytics start and
     * end events pair up.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("FaceVerifyNoticeDialog")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("FaceVerifyNoticeDialog")
    }


}
