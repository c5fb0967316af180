package app.im.sdk;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InviteListQueryParam;
import com.ctrip.implus.lib.model.InviteMemberInfo;
import com.ctrip.implus.lib.sdkenum.ConversationType;

import java.util.List;

/**
 *
 *  * 群组相关API接口 包含群成员管理、邀请用户等功能
 *
 */
public interface GroupApi {

    /**
     * * 批量获取用户信息
     *
     * @param accounts 用户id
     * @param callBack 请求回调
     */
    void getContacts(List<String> accounts, ResultCallBack<List<Contact>> callBack);

    /**
     * * 批量获取群成员基本信息
     *
     * @param groupId  群id
     * @param callBack 请求结果
     */
    void getGroupMemberList(String groupId, ResultCallBack<List<GroupMember>> callBack);

    /**
     * * 批量获取管理员信息
     *
     * @param groupId  群id
     * @param callBack 请求结果
     */
    void getGroupAdmins(String groupId, ResultCallBack<List<GroupMember>> callBack);

    /**
     * * 获取用户信息
     *
     * @param conversationType ConversationType
     * @param account          用户id
     * @param callBack         请求回调
     */
    void getContactByType(ConversationType conversationType, String account,
                          ResultCallBack<Contact> callBack);

    /**
     * * 添加成员
     *
     * @param groupId  群组id
     * @param member   成员列表
     * @param callBack 请求回调
     */
    void addGroupMembers(String groupId, List<String> member,
                         ResultCallBack<?> callBack);

    /**
     * * 移除群成员
     *
     * @param groupId  群组id
     * @param memberId 成员id
     * @param member   成员列表
     * @param callBack 请求回调
     */
    void removeGroupMembers(String groupId, String memberId, List<String> member,
                            ResultCallBack<?> callBack);

    /**
     * * 重命名用户昵称
     *
     * @param groupId  群组id
     * @param nickname 群内所用昵称
     * @param callBack 请求回调
     */
    void renameGroupMember(String groupId, String nickname, ResultCallBack<?> callBack);

    /**
     * * 同步本地群成员数据
     *
     * @param groupId 群组id
     */
    List<GroupMember> getGroupMembers(String groupId, boolean isInviteShown);

    /**
     * 同步本地用户数据
     *
     * @param accountId 用户id
     */
    Contact getContact(String accountId);

    /**
     * *  查询邀请人列表
     *
     * @param inviteListQueryParam 邀请人列表搜索参数对象
     */
    void queryInviteList(InviteListQueryParam inviteListQueryParam, String ticketName, String clientLocale, ResultCallBack<InviteMemberInfo> resultCallback);

    /**
     * *  获取邀请人信息
     *
     * @param groupId
     * @param ticketName
     * @param inviteRequestId
     */
    void getInviteMemberInfo(String groupId, String ticketName, String inviteRequestId, ResultCallBack<InviteMemberInfo> resultCallback);

    /** Reads the group's members again from the server (e.g. after its owner changed). */
    void refreshGroup(String groupId, ResultCallBack<?> callBack);

    /** Reads the group's members from the server and keeps them. */
    void loadGroupInfo(String groupId, ResultCallBack<List<GroupMember>> callBack);
}
