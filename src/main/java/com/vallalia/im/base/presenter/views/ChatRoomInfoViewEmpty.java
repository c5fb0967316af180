/*
 * Abstract IChatRoomInfoView base whose six setters do nothing and whose getChatroomInfo returns
 * null, so a subclass only has to implement getContext and getRoomId and override the callbacks it
 * cares about.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.ChatRoom;
import com.vallalia.im.base.module.ChatRoomMember;

import java.util.List;

public abstract class ChatRoomInfoViewEmpty implements IChatRoomInfoView {
    @Override
    public void setMemberList(List<ChatRoomMember> list, int role) {

    }

    @Override
    public void setChatroomInfo(ChatRoom room) {

    }

    @Override
    public void setMemberCount(int count) {

    }

    @Override
    public void setExitResult(boolean success) {

    }

    @Override
    public void setJoinResult(boolean success, String msg) {

    }

    @Override
    public void setUpdateResult(boolean result, String msg) {

    }

    @Override
    public ChatRoom getChatroomInfo() {
        // Callers get null here unless a subclass overrides this, so they must cope with no room.
        return null;
    }
}
