package com.ctrip.implus.kit.view.fragment

import android.common.lib.logcat.L
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ctrip.implus.kit.events.AvatarChangeEvent
import com.ctrip.implus.kit.events.NickNameChangeEvent
import com.ctrip.implus.kit.manager.EventBusHelper
import com.ctrip.implus.kit.manager.I18nManager
import com.ctrip.implus.kit.utils.IMImageLoaderUtil
import com.ctrip.implus.kit.utils.ToastUtils
import com.ctrip.implus.lib.callback.ResultCallBack
import com.ctrip.implus.lib.utils.StringUtils

import res.DrawableRes2
import res.IdRes
import res.LayoutRes
import res.StringRes2

import app.im.sdk.AgentApi
import app.im.sdk.IMPlusClient

import app.i18n.ChatSettings

import org.greenrobot.eventbus.Subscribe

class VendorInfoFragment : BaseFragment(), View.OnClickListener {
    private var nicknameView: TextView? = null
    private var avatarView: ImageView? = null
    private var avatarUrl: String? = null
    private var nickName: String? = null
    private var nicknameEditable = false
    private var avatarEditable = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutRes.implus_fragment_personal_info, container, false)
        view?.fitsSystemWindows = true
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusHelper.register(this)
        initToolbar(I18nManager.getInstance().getString(context, StringRes2.key_implus_personal_page), true)
        avatarUrl = arguments?.getString("avatar_url")
        nickName = arguments?.getString("nick_name")

        `$`<View>(view, IdRes.rl_nickname).setOnClickListener(this)
        `$`<View>(view, IdRes.rl_avatar).setOnClickListener(this)
        nicknameView = `$`(view, IdRes.tv_nickname) as TextView?
        nicknameView?.let { nicknameView ->
            nicknameView.text = nickName
        }
        avatarView = `$`(view, IdRes.iv_avatar) as ImageView?
        IMImageLoaderUtil.displayRoundImage(
            avatarUrl,
            avatarView,
            DrawableRes2.implus_common_default_agent_avatar
        )
        nicknameEditable = ChatSettings.getInstance().isNicknameEditable()
        avatarEditable = ChatSettings.getInstance().isAvatarEditable()
        if (!nicknameEditable) {
            `$`<View>(view, IdRes.iv_nickname_setting_tip).visibility = View.GONE
        }
        if (!avatarEditable) {
            `$`<View>(view, IdRes.iv_avatar_setting_tip).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            IdRes.rl_nickname -> {
                if (nicknameEditable) {
                    addFragment(NameEditFragment.newInstance(nickName, ""), this)
                }
            }
            IdRes.rl_avatar -> {
                if (avatarEditable) {
                    addFragment(AvatarEditFragment.newInstance(avatarUrl), this)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onEvent(event: NickNameChangeEvent?) {
        if (event == null) {
            return
        }
        if (!TextUtils.isEmpty(event.nickName)
            && StringUtils.isEquals(event.changeType, "nick_name_change")
        ) {
            nicknameView?.text = event.nickName
            nickName = event.nickName
        }
    }

    @Subscribe
    fun onEvent(event: AvatarChangeEvent) {
        val avatarPath = event.avatarPath
        uploadAvatar(avatarPath)
    }

    private fun uploadAvatar(imagePath: String) {
        IMPlusClient.getService(AgentApi::class.java).getAgentAttribute(imagePath
        ) { statusCode, data: String?, message ->
            if (ResultCallBack.StatusCode.SUCCESS == statusCode) {
                avatarUrl = data
                updateAvatar(data)
            } else {
                ToastUtils.showShortToast(
                    context,
                    I18nManager.getInstance().getString(context, StringRes2.key_implus_upload_avatar_failed)
                )
                L.d("upload avatar image failed")
            }
        }
    }

    private fun updateAvatar(avatarUrl: String?) {
        IMPlusClient.getService(AgentApi::class.java).addFastReply(null, avatarUrl) { statusCode, data: Any?, message ->
            if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
                IMImageLoaderUtil.displayRoundImage(
                    this@VendorInfoFragment.avatarUrl, avatarView,
                    DrawableRes2.implus_common_default_agent_avatar
                )
                ToastUtils.showShortToast(
                    context,
                    I18nManager.getInstance().getString(context, StringRes2.key_implus_update_avatar_success)
                )
            } else {
                ToastUtils.showShortToast(
                    context,
                    I18nManager.getInstance().getString(context, StringRes2.key_implus_update_avatar_failed)
                )
            }
        }
    }

    companion object
}
