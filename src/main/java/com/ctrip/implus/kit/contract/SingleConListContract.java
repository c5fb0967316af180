/*
 * Declares the contract for a single-chat conversation list, matching the grouped list contract
 * without starring and without a 0 load type. The view shows pages of conversations, and the
 * presenter loads, refreshes and tracks unread ones. Load types and has-more states are int
 * constants shared by both sides. All BasePresenter lifecycle hooks are redeclared abstract, so
 * implementations must provide each one.
 */
package com.ctrip.implus.kit.contract;

import android.app.Activity;
import android.content.Context;

import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.lib.model.Conversation;

import java.util.List;
import java.util.Map;

import app.view.base.CiteSupport;

public interface SingleConListContract {

    /**
     * Only refresh (1) and load more (2) are defined, so no load type here has the value 0.
     */
    int LOAD_CONVERSATION_TYPE_REFRESH = 1;
    int LOAD_CONVERSATION_TYPE_LOAD_MORE = 2;

    /**
     * Has-more codes 1 to 3; none of them is 0.
     */
    int HAS_MORE_YES = 1;
    int HAS_MORE_NO = 2;
    int HAS_MORE_UNKNOW = 3;

    interface ISingleConListView extends CiteSupport {
        void showConversations(List<Conversation> conversation, int type);

        void loadConversationComplate();

        void showToast(String msg);

        void closeView();

        Context getAppContext();

        Activity getAttachActivity();

        ChatInputBar getInputBar();

        void setReSendCiteInfo(Map mapCiteInfo);

        Map getReSendCiteInfo();

        void clearResendCiteInfo();

        @Override
        boolean supportCite();
    }

    interface ISingleConListPresenter extends BasePresenter {

        @Override
        CiteSupport getView();

        @Override
        void onCreate();

        @Override
        void onCreateView();

        @Override
        void onDestroy();

        @Override
        void onDestroyView();

        @Override
        void onHiddenChanged(boolean hidden);

        @Override
        void onPause();

        @Override
        void onResume();

        @Override
        void onStart();

        @Override
        void onStop();

        void loadConversations(int type);

        /**
         * Overloaded for a whole list or a single Conversation.
         */
        void onConversationChanged(List<Conversation> conversation);

        void onConversationChanged(Conversation conversation);

        void requestConversations();

        int getNextUnreadConversation(boolean next);

        void clearUnreadConvCounter();
    }
}
