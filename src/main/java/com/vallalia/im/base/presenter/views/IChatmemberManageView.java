/*
 * Member management contract: supplies a room id and selected nick-to-jid map, takes members.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.ChatRoomMember;

import java.util.List;
import java.util.Map;

public interface IChatmemberManageView {
    String getRoomId();
    Map<String,String> getSelectNick2Jid();
    void setMembers(List<ChatRoomMember> list,int status);
}
