/*
 * Abstract IChatRoomInfoView base stubbing every callback except setMemberList, so a subclass
 * implements setMemberList, getContext and getRoomId; getChatroomInfo returns null.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.ChatRoom;

public abstract class IChatMemberAdapter implements IChatRoomInfoView {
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
    public void setUpdateResult(boolean result, String roomName) {

    }

    @Override
    public ChatRoom getChatroomInfo() {
        return null;
    }
}
