/*
 * The service reads members, admins, contacts and invite data through ImServerCall.send, each call
 * with a server method name, a params map, a reply parser and the caller's callback. Only
 * getGroupMemberList, and the loadGroupInfo and refreshGroup calls that delegate to it, write the
 * member store. getGroupMember, getGroupMembers and getContact read that store without a request.
 * Any contacts parsed from a reply are saved to ContactManager, so getContact checks
 * ContactManager first and falls back to stored members.
 */
package core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InviteListQueryParam;
import com.ctrip.implus.lib.model.InviteMemberInfo;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.im.sdk.GroupApi;
import app.message.store.ContactManager;

/**
 * The group service of the IM SDK (GroupApi): members, admins and contacts from the IM server.
 * The member list last read of each group is kept, so pages can look members up at once.
 */
public class GroupManager implements GroupApi {
    /**
     * Created lazily under the synchronized getInstance, giving one manager per process.
     */
    private static GroupManager instance;

    /**
     * Keyed by key(groupId). Each value is the whole list from the last member reply, replaced
     * rather than merged. init clears it.
     */
    private final Map<String, List<GroupMember>> members = new ConcurrentHashMap<>();

    public static synchronized GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    private GroupManager() {
    }

    public void init() {
        members.clear();
    }

    /**
     * A null id becomes "", since ConcurrentHashMap rejects null keys.
     */
    private static String key(String id) {
        return id == null ? "" : StringUtils.toLowerCase(id);
    }

    /** The stored member of this group with this account, or null. */
    public GroupMember getGroupMember(String groupId, String account) {
        List<GroupMember> list = members.get(key(groupId));
        // Returns null for a group never read or an empty account.
        if (list == null || TextUtils.isEmpty(account)) {
            return null;
        }
        for (GroupMember m : list) {
            // The match ignores case and skips null entries; the first match in list order wins.
            if (m != null && account.equalsIgnoreCase(m.getUserId())) {
                return m;
            }
        }
        return null;
    }

    private static List<GroupMember> readMembers(JSONObject data) {
        JSONArray array = data.getJSONArray("members");
        return array == null ? new ArrayList<>() : JSON.parseArray(array.toJSONString(), GroupMember.class);
    }

    /**
     * Saves to ContactManager as a side effect, so both getContacts and getContactByType fill the
     * contact store.
     */
    private static List<Contact> readContacts(JSONObject data) {
        JSONArray array = data.getJSONArray("contacts");
        List<Contact> list = array == null ? new ArrayList<>() : JSON.parseArray(array.toJSONString(), Contact.class);
        ContactManager.getInstance().saveContacts(list);
        return list;
    }

    @Override
    public void getContacts(List<String> accounts, ResultCallBack<List<Contact>> callBack) {
        ImServerCall.send("getContacts", ImServerCall.params("uids", accounts), GroupManager::readContacts, callBack);
    }

    @Override
    public void getGroupMemberList(final String groupId, ResultCallBack<List<GroupMember>> callBack) {
        ImServerCall.send("getGroupMembers", ImServerCall.params("gid", groupId), data -> {
            List<GroupMember> list = readMembers(data);
            // Stores the new list under the group, replacing any earlier one, before the callback
            // sees it.
            members.put(key(groupId), list);
            return list;
        }, callBack);
    }

    @Override
    public void loadGroupInfo(String groupId, ResultCallBack<List<GroupMember>> callBack) {
        // No separate group-info request; this refetches and stores the member list.
        getGroupMemberList(groupId, callBack);
    }

    @Override
    public void refreshGroup(String groupId, ResultCallBack<?> callBack) {
        getGroupMemberList(groupId, (ResultCallBack<List<GroupMember>>) callBack);
    }

    @Override
    public void getGroupAdmins(String groupId, ResultCallBack<List<GroupMember>> callBack) {
        // Admins are parsed for the callback but not stored, so getGroupMember does not see them.
        ImServerCall.send("getGroupAdmins", ImServerCall.params("gid", groupId), GroupManager::readMembers, callBack);
    }

    @Override
    public void getContactByType(ConversationType conversationType, String account, ResultCallBack<Contact> callBack) {
        // Asks for one account; the type is sent as null when no conversation type is given. The
        // first contact is returned, or null when the reply has none.
        ImServerCall.send("getContacts", ImServerCall.params("uids", java.util.Collections.singletonList(account),
                "type", conversationType == null ? null : conversationType.getValue()), data -> {
            List<Contact> list = readContacts(data);
            return list.isEmpty() ? null : list.get(0);
        }, callBack);
    }

    @Override
    public void addGroupMembers(String groupId, List<String> member, ResultCallBack<?> callBack) {
        ImServerCall.send("addGroupMembers", ImServerCall.params("gid", groupId, "members", member), null, callBack);
    }

    @Override
    public void removeGroupMembers(String groupId, String memberId, List<String> member, ResultCallBack<?> callBack) {
        // memberId is sent as "operator", separate from the members being removed.
        ImServerCall.send("removeGroupMembers", ImServerCall.params("gid", groupId, "operator", memberId, "members", member), null, callBack);
    }

    @Override
    public void renameGroupMember(String groupId, String nickname, ResultCallBack<?> callBack) {
        ImServerCall.send("renameGroupMember", ImServerCall.params("gid", groupId, "nickname", nickname), null, callBack);
    }

    /** The stored members of the group (a copy); empty when none were read yet. */
    @Override
    public List<GroupMember> getGroupMembers(String groupId, boolean isInviteShown) {
        List<GroupMember> list = members.get(key(groupId));
        // A copy, so callers can change the list without touching the store.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The stored contact of this account, else the account as a member of a group read earlier (its nick and remark name). */
    @Override
    public Contact getContact(String accountId) {
        Contact contact = ContactManager.getInstance().getContact(accountId);
        if (contact != null || TextUtils.isEmpty(accountId)) {
            return contact;
        }
        // The fallback scans every stored group. Map order is not fixed, so an account in several
        // groups may take its nick from any of them.
        for (List<GroupMember> list : members.values()) {
            for (GroupMember m : list) {
                if (m != null && accountId.equalsIgnoreCase(m.getUserId())) {
                    contact = new Contact();
                    contact.setContactId(m.getUserId());
                    contact.setNick(m.getUserNickName());
                    contact.setRemarkName(m.getRemarkName());
                    contact.setAvatar(m.getUserAvatar());
                    return contact;
                }
            }
        }
        return null;
    }

    @Override
    public void queryInviteList(InviteListQueryParam inviteListQueryParam, String ticketName, String clientLocale, ResultCallBack<InviteMemberInfo> resultCallback) {
        // The query object goes through JSON to become a mutable map, and ticketName and
        // clientLocale are then put in, replacing any fields with those names.
        Map<String, Object> p = inviteListQueryParam == null ? ImServerCall.params() : JSON.parseObject(JSON.toJSONString(inviteListQueryParam));
        p.put("ticketName", ticketName);
        p.put("clientLocale", clientLocale);
        ImServerCall.send("queryInviteList", p, data -> data.toJavaObject(InviteMemberInfo.class), resultCallback);
    }

    @Override
    public void getInviteMemberInfo(String groupId, String ticketName, String inviteRequestId, ResultCallBack<InviteMemberInfo> resultCallback) {
        // The whole data object maps to InviteMemberInfo; nothing is stored.
        ImServerCall.send("getInviteMemberInfo", ImServerCall.params("gid", groupId, "ticketName", ticketName, "inviteRequestId", inviteRequestId),
                data -> data.toJavaObject(InviteMemberInfo.class), resultCallback);
    }
}
