/*
 * Declares the contract for a grouped conversation list. The view shows pages of Conversation
 * objects and reports load completion, and the presenter loads, refreshes and stars conversations
 * and steps through unread ones. Load types and has-more states are plain int constants shared by
 * both sides. Every BasePresenter lifecycle hook is redeclared abstract, so an implementation must
 * supply all of them.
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

public interface GroupConListContract {

    /**
     * Load-type codes 0, 1 and 2; the int type parameters below accept any int, so nothing
     * enforces these values.
     */
    int LOAD_CONVERSATION_NORMAL = 0;
    int LOAD_CONVERSATION_TYPE_REFRESH = 1;
    int LOAD_CONVERSATION_TYPE_LOAD_MORE = 2;

    /**
     * Has-more codes 1 to 3; none of them is 0.
     */
    int HAS_MORE_YES = 1;
    int HAS_MORE_NO = 2;
    int HAS_MORE_UNKNOW = 3;

    interface IGroupConListView extends CiteSupport {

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

    interface IGroupConListPresenter extends BasePresenter {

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

        void loadConversationsWithStar(int type);

        /**
         * Overloaded for a whole list or a single Conversation.
         */
        void onConversationChanged(List<Conversation> conversations);

        void onConversationChanged(Conversation conversation);

        void requestConversations();

        int getNextUnreadConversation(boolean next);

        void clearUnreadConvCounter();

        void setConversationStar(Conversation conversation, int starStatus);
    }

}
