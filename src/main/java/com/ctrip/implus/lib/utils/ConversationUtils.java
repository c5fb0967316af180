package com.ctrip.implus.lib.utils;

import android.text.TextUtils;

import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;
import app.message.store.ConversationManager;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.List;

/** Titles and parties of conversations. */
public class ConversationUtils {
    public static String getConCustomerUid(Conversation c) {
        return c == null ? null : TextUtils.isEmpty(c.getCustomerUid()) ? c.getDisplayUid() : c.getCustomerUid();
    }

    /** Group chats named by the server keep their own title; customer chats are named after the customer. */
    public static boolean useOriginalGroupConName(Conversation c) {
        if (c == null || c.getType() != ConversationType.GROUP) return false;
        ConversationDirection d = c.getDirection();
        return d != ConversationDirection.B2O && d != ConversationDirection.B2B && d != ConversationDirection.C2B && d != ConversationDirection.B2C;
    }

    /** Remark, then display name, then title, then the masked customer uid. */
    public static String getConTitle(Conversation c) {
        if (c == null) return "";
        if (!TextUtils.isEmpty(c.getRemark())) return c.getRemark();
        if (!TextUtils.isEmpty(c.getDisplayName())) return c.getDisplayName();
        if (!TextUtils.isEmpty(c.getTitle())) return c.getTitle();
        return StringUtils.encryptUID(getConCustomerUid(c));
    }

    /** The stored conversation a message belongs to, or null. */
    public static Conversation getConFromMessage(Message m) {
        return m == null ? null : ConversationManager.getInstance().getConversation(m.getPartnerId());
    }

    /** The customer member of a B2O group (sessionMode is not needed to find it). */
    public static void getB2OTitle(Conversation c, String sessionMode, boolean useLocal, ResultCallBack<GroupMember> cb) {
        findMember(c, useLocal, false, cb);
    }

    /** The customer member of a B2O group, or the business-side customer of a B2B group. */
    public static void getB2B_B2OTitle(Conversation c, boolean useLocal, ResultCallBack<GroupMember> cb) {
        findMember(c, useLocal, c != null && c.getDirection() == ConversationDirection.B2B, cb);
    }

    private static void findMember(Conversation c, boolean useLocal, boolean bCustomer, ResultCallBack<GroupMember> cb) {
        if (c == null || cb == null) return;
        GroupApi api = IMPlusClient.getService(GroupApi.class);
        if (useLocal) {
            GroupMember m = pick(api.getGroupMembers(c.getPartnerId(), false), c, bCustomer);
            if (m != null) {
                cb.onResult(ResultCallBack.StatusCode.SUCCESS, m, null);
                return;
            }
        }
        api.getGroupMemberList(c.getPartnerId(), (code, members, msg) -> {
            GroupMember m = code == ResultCallBack.StatusCode.SUCCESS ? pick(members, c, bCustomer) : null;
            cb.onResult(m != null ? ResultCallBack.StatusCode.SUCCESS : ResultCallBack.StatusCode.FAILED, m, msg);
        });
    }

    private static GroupMember pick(List<GroupMember> members, Conversation c, boolean bCustomer) {
        if (members == null) return null;
        for (GroupMember m : members)
            if (bCustomer ? GroupMembersUtils.isBCustomer(m, c) : GroupMembersUtils.isCustomer(m)) return m;
        return null;
    }
}
