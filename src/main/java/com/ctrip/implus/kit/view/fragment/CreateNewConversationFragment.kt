package com.ctrip.implus.kit.view.fragment

import android.common.lib.logcat.L
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ctrip.implus.kit.events.NickNameChangeEvent
import com.ctrip.implus.kit.manager.ChatPageConfig
import com.ctrip.implus.kit.manager.EventBusHelper
import com.ctrip.implus.kit.manager.I18nManager
import com.ctrip.implus.kit.utils.ToastUtils
import com.ctrip.implus.kit.view.widget.dialog.TimeZoneSelectDialog
import com.ctrip.implus.lib.callback.ResultCallBack
import com.ctrip.implus.lib.model.Conversation
import com.ctrip.implus.lib.sdkenum.ConversationType
import com.ctrip.implus.lib.utils.ContextHolder
import com.ctrip.implus.lib.utils.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import res.IdRes
import res.LayoutRes
import res.StringRes
import app.im.sdk.ConversationApi
import app.im.sdk.IMPlusClient as ServiceLocator
import app.i18n.ChatSettings
import app.message.store.ConversationManager
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class CreateNewConversationFragment : BaseFragment(), View.OnClickListener {

    private var uidList: List<String>? = null
    private var bizTypeList: List<String>? = null
    private var serviceTypeView: TextView? = null
    private var relatedOrderView: TextView? = null
    private var conversation: Conversation? = null
    private var orderId: String? = null
    private var selectedBizType: String? = null

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun newInstance(uidList: List<String>, gid: String): CreateNewConversationFragment {
            val patchProxyResult = PatchProxy
                .proxy(
                    arrayOf(uidList, gid),
                    this,
                    changeQuickRedirect,
                    false,
                    2187,
                    arrayOf(List::class.java, String::class.java)
                )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as CreateNewConversationFragment
            }
            val bundle = Bundle()
            bundle.putSerializable("uid_list_key", uidList as Serializable)
            bundle.putString("groupid", gid)
            val fragment = CreateNewConversationFragment()
            fragment.arguments = bundle
            return fragment
        }

        private fun onBizTypeSelected(
            bizTypeStrList: ArrayList<String?>,
            fragment: CreateNewConversationFragment,
            selected: List<String?>?
        ) {
            val patchProxyResult = PatchProxy
                .proxy(
                    arrayOf(bizTypeStrList, fragment, selected),
                    null,
                    changeQuickRedirect,
                    true,
                    2186,
                    arrayOf(
                        ArrayList::class.java,
                        CreateNewConversationFragment::class.java,
                        MutableList::class.java
                    )
                )
            if (patchProxyResult.isSupported) {
                return
            }
            val index = bizTypeStrList.indexOf(selected!![0])
            val type = fragment.bizTypeList!![index]
            val bizList = type.split("|")
            if (bizList.size > 1) {
                fragment.serviceTypeView?.text =
                    (if (TextUtils.isEmpty(bizList[1])) bizList[0] else bizList[1])
                fragment.selectedBizType = bizList[0]
            } else {
                fragment.serviceTypeView?.text = bizList[0]
                fragment.selectedBizType = bizList[0]
            }
        }

        private fun onCreateGroupResult(
            fragment: CreateNewConversationFragment,
            code: ResultCallBack.StatusCode,
            s: String?,
            s1: String?
        ) {
            val patchProxyResult = PatchProxy
                .proxy(
                    arrayOf(fragment, code, s, s1),
                    null,
                    changeQuickRedirect,
                    true,
                    2185,
                    arrayOf(
                        CreateNewConversationFragment::class.java,
                        ResultCallBack.StatusCode::class.java,
                        String::class.java,
                        String::class.java
                    )
                )
            if (patchProxyResult.isSupported) {
                return
            }
            if (code == ResultCallBack.StatusCode.SUCCESS) {
                fragment.dismissProgressDialog()
                fragment.gotoChatPage(s!!)
            } else {
                fragment.dismissProgressDialog()
                if (StringUtils.isEqualsIgnoreCase(s, "RPC_ERROR")) {
                    ToastUtils.showShortToast(
                        fragment.context,
                        I18nManager.getInstance().getString(fragment.context, StringRes.key_implus_get_group_title_failed)
                    )
                } else {
                    ToastUtils.showShortToast(
                        fragment.context,
                        I18nManager.getInstance().getString(fragment.context, StringRes.key_implus_create_group_failed)
                    )
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val patchProxyResult = PatchProxy
            .proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                2178,
                arrayOf(Bundle::class.java)
            )
        if (patchProxyResult.isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        EventBusHelper.register(this)
        initToolbar(I18nManager.getInstance().getString(context, StringRes.key_implus_copy_create_group), true)
        uidList =
            arguments?.getSerializable("uid_list_key") as List<String>
        val groupId = arguments?.getString("groupid")
        (`$`(view, IdRes.tv_item1_description) as TextView).text =
            I18nManager.getInstance().getString(context, StringRes.key_implus_service_type)
        (`$`(view, IdRes.tv_item2_description) as TextView).text =
            I18nManager.getInstance().getString(context, StringRes.key_implus_related_order)
        serviceTypeView = `$`(view, IdRes.tv_item1_value) as TextView?
        relatedOrderView = `$`(view, IdRes.tv_item2_value) as TextView?
        `$`<View>(view, IdRes.rl_item1)
            .setOnClickListener(this)
        `$`<View>(view, IdRes.rl_item2)
            .setOnClickListener(this)
        `$`<View>(view, IdRes.tv_create_group)
            .setOnClickListener(this)
        conversation = ConversationManager.getInstance()
            .getConversation(groupId)
        val settings = ChatSettings.getInstance()
        val iRetrybilitySetting = settings.getBizTypes(
            conversation?.bizType
        )
        bizTypeList = iRetrybilitySetting
        if ((bizTypeList?.size ?: 0) <= 1) {
            (`$`(view, IdRes.iv_item1_setting_tip) as TextView).setVisibility(View.GONE)
        }
        if ((bizTypeList?.size ?: 0) > 0) {
            val type = bizTypeList?.get(0)!!
            val bizList = type.split("|")
            if (bizList.size > 1) {
                serviceTypeView?.text = if (TextUtils.isEmpty(bizList[1])) bizList[0] else bizList[1]
                selectedBizType = bizList[0]
            } else {
                serviceTypeView?.text = bizList[0]
                selectedBizType = bizList[0]
            }
        }
        relatedOrderView?.text = I18nManager.getInstance()
            .getString(context, StringRes.key_implus_please_related_order)
    }

    override fun onClick(v: View?) {
        val patchProxyResult = PatchProxy
            .proxy(
                arrayOf<Any?>(v),
                this,
                changeQuickRedirect,
                false,
                2179,
                arrayOf(View::class.java)
            )
        if (patchProxyResult.isSupported) {
            return
        }
        val id = v?.id
        if (id != null && id == IdRes.rl_item1) {
            showBizTypeDialog()
        } else if (id != null && id == IdRes.rl_item2) {
            val customerUid = conversation?.customerUid
            addFragmentWithBottomInAnim(
                FastReplyEditFragment.newInstanceCheckOrder(
                    customerUid,
                    conversation?.refId,
                    orderId
                ), this
            )
        } else if (id != null && id == IdRes.tv_create_group) {
            createGroup()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val patchProxyResult = PatchProxy
            .proxy(
                arrayOf(inflater, container, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                2177,
                arrayOf(
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Bundle::class.java
                )
            )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        val view = inflater.inflate(
            LayoutRes.implus_fragment_item_show,
            container, false
        )
        view.fitsSystemWindows = true
        return view
    }

    override fun onDestroyView() {
        val patchProxyResult = PatchProxy
            .proxy(
                emptyArray<Any?>(),
                this,
                changeQuickRedirect,
                false,
                2180,
                emptyArray<Class<*>?>()
            )
        if (patchProxyResult.isSupported) {
            return
        }
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun onEvent(event: NickNameChangeEvent) {
        val patchProxyResult = PatchProxy
            .proxy(
                arrayOf<Any?>(event),
                this,
                changeQuickRedirect,
                false,
                2181,
                arrayOf(NickNameChangeEvent::class.java)
            )
        if (patchProxyResult.isSupported) {
            return
        }
        if (!TextUtils.isEmpty(event.nickName) && StringUtils.isEquals(
                event.changeType,
                "order_check_reply_content"
            )
        ) {
            relatedOrderView?.text = event.nickName
            orderId = event.nickName
        }
    }

    private fun createGroup() {
        val patchProxyResult = PatchProxy
            .proxy(
                emptyArray<Any?>(),
                this,
                changeQuickRedirect,
                false,
                2182,
                emptyArray<Class<*>?>()
            )
        if (patchProxyResult.isSupported) {
            return
        }
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showShortToast(
                context,
                I18nManager.getInstance().getString(context, StringRes.key_implus_input_related_order_nonull)
            )
            return
        }
        showProgressDialog(I18nManager.getInstance().getString(context, StringRes.key_implus_loading))
        ServiceLocator.getService(ConversationApi::class.java)
            .transferConversation(
                selectedBizType,
                conversation,
                orderId,
                uidList
            ) { code, s, s1 -> onCreateGroupResult(this@CreateNewConversationFragment, code, s, s1) }
    }

    private fun gotoChatPage(gid: String) {
        val patchProxyResult = PatchProxy
            .proxy(
                arrayOf<Any?>(gid),
                this,
                changeQuickRedirect,
                false,
                2183,
                arrayOf(String::class.java)
            )
        if (patchProxyResult.isSupported) {
            return
        }
        val className = ChatPageConfig.getInstance()
            .getChatPageClassName()
        L.d("gotoChatPage className=$className")
        val clss = Class.forName(className)
        val intent = Intent(activity, clss)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("PARAM_TYPE", 2)
        intent.putExtra("PARTNER_ID", gid)
        intent.putExtra("CONVERSATION_TYPE", ConversationType.GROUP.value)
        activity?.startActivity(intent)
    }

    private fun showBizTypeDialog() {
        val patchProxyResult = PatchProxy
            .proxy(
                emptyArray<Any?>(),
                this,
                changeQuickRedirect,
                false,
                2184,
                emptyArray<Class<*>?>()
            )
        if (patchProxyResult.isSupported) {
            return
        }
        if ((bizTypeList?.size ?: 0) <= 1) return
        val bizTypeStrList = ArrayList<String?>()
        for (type in bizTypeList ?: emptyList<String>()) {
            val bizList = type.split("|")
            // entries without a display part fall back to the type itself
            bizTypeStrList.add(if (bizList.size > 1 && !TextUtils.isEmpty(bizList[1])) bizList[1] else bizList[0])
        }
        val dialog = TimeZoneSelectDialog(context ?: ContextHolder.getContext())
        dialog.updateDataSource(bizTypeStrList)
        dialog.setDialogSelectBizType(
            I18nManager.getInstance().getString(context, StringRes.key_implus_service_type)
        )
        dialog.setSelectChangedListener(
            { selected ->
                onBizTypeSelected(
                    bizTypeStrList,
                    this@CreateNewConversationFragment,
                    selected
                )
            }
        )
        dialog.show()
    }
}
