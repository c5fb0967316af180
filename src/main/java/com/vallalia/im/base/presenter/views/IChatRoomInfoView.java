/*
 * Room details contract: getContext and getRoomId supply input; the rest take room data, members
 * with an int role, a count and join, exit and update results.
 */
package com.vallalia.im.base.presenter.views;

import android.content.Context;

import com.vallalia.im.base.module.ChatRoom;
import com.vallalia.im.base.module.ChatRoomMember;

import java.util.List;

public interface IChatRoomInfoView {
    void setChatroomInfo(ChatRoom room);

    Context getContext();

    String getRoomId();

    void setMemberList(List<ChatRoomMember> list, int role);

    void setMemberCount(int count);

    void setExitResult(boolean success);

    void setJoinResult(boolean success, String msg);

    ChatRoom getChatroomInfo();

    void setUpdateResult(boolean result, String roomName);
}
