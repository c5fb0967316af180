/*
 * Runs a one-to-one chat on top of BaseChatFragment. It adds a toolbar button that opens the
 * conversation settings, keeps cite data for re-sending, and shows a customer-info dialog when the
 * other party's avatar is tapped. A single field holds the open dialog until its finish callback
 * clears it, so only one can be open at a time.
 */
package com.ctrip.implus.kit.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.contract.ChatContact;
import com.ctrip.implus.kit.presenter.ChatPresenter;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.kit.view.widget.dialog.CustomerInfoDialog;
import com.ctrip.implus.kit.view.widget.toolbar.OptionButton;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.network.model.ReportInfoModel;
import com.ctrip.implus.lib.network.model.RolesV2;

import res.DrawableRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.message.store.ContactManager;

public class SingleChatFragment extends BaseChatFragment {
    private CustomerInfoDialog customerInfoDialog;
    /**
     * Set by setReSendCiteInfo and held until clearResendCiteInfo resets it to null.
     */
    protected Map<String, Object> reSendCiteInfo = null;

    /**
     * @param : session 会话信息
     * @return SingleChatFragment 单聊fragment
     */
    public static SingleChatFragment newInstance(Conversation session) {
        Bundle bundle = new Bundle();
        // Type 1 means the arguments carry a full Conversation under "CONVERSATION".
        bundle.putInt("PARAM_TYPE", 1);
        bundle.putParcelable("CONVERSATION",session);
        SingleChatFragment singleChatFragment = new SingleChatFragment();
        singleChatFragment.setArguments(bundle);
        return singleChatFragment;
    }


    /**
     * @param  partnerId 对方id
     * @return SingleChatFragment 单聊fragment
     */
    public static SingleChatFragment newInstance(String partnerId) {
        Bundle bundle = new Bundle();
        // Type 2 means only a partner id is given, under "PARTNER_ID", with no Conversation
        // object.
        bundle.putInt("PARAM_TYPE", 2);
        bundle.putString("PARTNER_ID",partnerId);
        SingleChatFragment singleChatFragment = new SingleChatFragment();
        singleChatFragment.setArguments(bundle);
        return singleChatFragment;
    }


    @Override
    public ChatContact.IChatPresenter createPresenter() {
        return new ChatPresenter();
    }



    @Override
    public List<OptionButton> getOptionsButton() {
        List<OptionButton> list = new ArrayList<>();
        OptionButton groupButton = new OptionButton(DrawableRes.implus_group_icon) {
            @Override
            public void onClick(Context context, View view, Conversation session) {
                // If the input bar consumes the press, such as to close an open panel, the tap
                // stops here and settings do not open.
                if(chatMessageInputBar.interceptBackPress())
                    return;
                addFragment(SingleConSettingFragment.newInstance(session), SingleChatFragment.this);
                // Opening settings is logged as closing the conversation.
                LogTraceUtils.logConversationClose(session);
            }
        };
        list.add(groupButton);
        return list;
    }

    @Override
    public boolean supportCite() {
        // Always true here, which turns on the cite-info methods below for single chats.
        return true;
    }

    @Override
    public void setReSendCiteInfo(Map citeInfo) {
        reSendCiteInfo = citeInfo;
    }

    @Override
    public Map<String, Object> getReSendCiteInfo() {
        return reSendCiteInfo;
    }

    @Override
    public void clearResendCiteInfo() {
        reSendCiteInfo = null;
    }

    @Override
    public void onAvatarClick(boolean isSelf, final String userId) {
        // Own avatar taps do nothing; so do unknown contacts and taps made while a dialog is
        // already open.
        if (isSelf) return;
        final Contact contact = ContactManager.getInstance().getContact(userId);
        if(contact== null)
            return;
        if (customerInfoDialog != null) return;
        CustomerInfoDialog dialog = new CustomerInfoDialog(getContext(), false);
        dialog.setBtnClickListener(new CustomerInfoDialog.OnBtnClickListener() {
            @Override
            public void onSetRemarkClick(String conId) {
                addFragment(NameEditFragment.newInstance(conId, userId), SingleChatFragment.this);
            }

            @Override
            public void onReportClick(ReportInfoModel m) {

            }

            @Override
            public void onMoreInfoClick(String id) {
                onAvatarClickMoreInfo(userId);
            }
        });

        // The contact is shown as a group member with its role identity set to
        // "IDENTITY_CUSTOMER", so the dialog treats it as a customer.
        GroupMember groupMember = contact.toGroupMember();
        RolesV2 rolesV2 = new RolesV2();
        rolesV2.setIdentity("IDENTITY_CUSTOMER");
        groupMember.setRolesV2(rolesV2);
        dialog.setCustomerInfo(groupMember, isSupportCustomerMoreInfoClick());

        dialog.setOnFinishListener(new CustomerInfoDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                customerInfoDialog = null;
            }
        });
        // Uses the conversation field inherited from the base fragment, which must be set before
        // any avatar can be tapped.
        dialog.show(conversation.getSessionId(), conversation.getBizType());
        // Stored after show; onFinish sets it back to null, which lets the next avatar tap open a
        // dialog again.
        customerInfoDialog = dialog;
    }

    @Override
    public ChatInputBar getInputBar() {
        return chatMessageInputBar;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);
    }

}
