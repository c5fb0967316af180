/*
 * Shows a policy consent dialog whose notice text contains a linked policy title, and reports the
 * user's answer through a UserChosenListener. onCreate inflates the layout and builds a
 * SpannableString from the fixed notice text. It passes that string to CTSplashUtils.initSpanStyle
 * with the link title, target address and accent color, then wires the two buttons. Each button
 * calls its listener method first and dismisses second, so the caller hears the choice before the
 * dialog closes. Every body starts with a PatchProxy check that skips the rest when it reports
 * isSupported.
 */
package com.preference.driver.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.preference.driver.R

/**
 * choiceHandler is called from the two button listeners only; the dialog keeps no record of which
 * choice was made.
 */
class PolicyDialog constructor(context: Context, val choiceHandler: UserChosenListener) : Dialog(context) {
    companion object {
        /**
         * Handed to every PatchProxy check in this class; each method runs its own body unless
         * that check reports isSupported.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    private val mContent = ("感谢您使用畅游伙伴！\n" +
            "1、我们非常重视您的个人信息和隐私保护。为向您提供更好的履约服务，在使用我们的产品前，请您阅读完整版《畅游伙伴个人信息保护政策》的所有条款，包括：为向您提供包括服务订单、线上沟通、收入提现在内的基本功能，我们可能会基于具体业务场景收集您的个人信息；\n" +
            "2、我们会基于您的授权来为您提供更好的服务体验，这些授权包括定位（地图导航至约定地点）、设备信息（为保障账户、交易安全及补偿GPS信号不定时的定位数据，获取包括IMEI、IMSI在内的设备标识符）、存储空间（减少重复加载，节省您的流量），您有权拒绝或取消这些授权；\n" +
            "3、我们会基于先进的技术和管理措施保护您个人信息的安全\n" +
            "4、未经您的同意，我们不会将您的个人信息共享给第三方；\n" +
            "5、为向您提供更好的服务订单体验，您同意提供及时、详尽及准确的个人资料；")

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 8599, arrayOf<Class<*>>(Bundle::class.java!!)).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_boot_permission_dialog)
        val contentTv = findViewById<TextView>(R.id.common_boot_permission_content_tv)!!
        // Without LinkMovementMethod, spans in the text would still render but would not respond
        // to taps.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        val spannableString = SpannableString(mContent)
        val mainColor = context.resources.getColor(R.color.main_blue)
        // The spans are applied to spannableString before it is assigned to contentTv, so the view
        // receives the styled text.
        CTSplashUtils.initSpanStyle(spannableString, mContent, "《畅游伙伴个人信息保护政策》",
                "https://m.travel.example/tangram/MTM1NTQ5?ctm_ref=vactang_page_135549&isHideNavBar=YES&apppgid=10650019968&statusBarStyle=1", mainColor
        )
        contentTv.text = spannableString
        val positiveBtn = findViewById<TextView>(R.id.common_boot_permission_positive_btn)!!
        positiveBtn.setOnClickListener { v ->
            if (PatchProxy.proxy(arrayOf<Any?>(this@PolicyDialog, v), null, PolicyDialog.changeQuickRedirect, true, 8600, arrayOf<Class<*>>(PolicyDialog::class.java!!, View::class.java!!)).isSupported) {
                return@setOnClickListener
            }
            choiceHandler.onAccept()
            dismiss()
        }
        val negativeBtn = findViewById<TextView>(R.id.common_boot_permission_negative_btn)!!
        negativeBtn.setOnClickListener { v ->
            if (PatchProxy.proxy(arrayOf<Any?>(this@PolicyDialog, v), null, PolicyDialog.changeQuickRedirect, true, 8601, arrayOf<Class<*>>(PolicyDialog::class.java!!, View::class.java!!)).isSupported) {
                return@setOnClickListener
            }
            choiceHandler.onDenied()
            dismiss()
        }
        // Touches outside the window leave the dialog open, so the answer has to come through the
        // buttons.
        setCanceledOnTouchOutside(false)
    }

}
