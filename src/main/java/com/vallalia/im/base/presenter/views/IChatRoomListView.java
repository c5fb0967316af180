/*
 * Room list contract: rooms arrive in a SparseArray, an int-keyed map of lists.
 */
package com.vallalia.im.base.presenter.views;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.im.base.module.ChatRoom;

import java.util.List;

public interface IChatRoomListView {
    Context getContext();

    void resetListView();

    void setGroupList(SparseArray<List<ChatRoom>> data);
}
