/*
 * Recent conversation list contract exposing a Context, a deleted id and a read-all flag, and
 * taking list updates and refresh calls.
 */
package com.vallalia.im.base.presenter.views;

import android.content.Context;

import com.vallalia.im.base.module.RecentConversation;

import java.util.List;

public interface IConversationListView {
    boolean readAllConversations();

    String getDeletedId();

    void setRecentConvList(List<RecentConversation> data);

    Context getContext();

    void refresh();
}
