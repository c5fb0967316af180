/*
 * Abstract IChatRoomListView base that ignores group list and reset calls, leaving only getContext
 * to implement.
 */
package com.vallalia.im.base.presenter.views;

import android.util.SparseArray;

import com.vallalia.im.base.module.ChatRoom;

import java.util.List;

public abstract class IChatroomViewAdapterForDeptView implements IChatRoomListView {
    @Override
    public void setGroupList(SparseArray<List<ChatRoom>> data) {

    }

    @Override
    public void resetListView() {

    }
}
