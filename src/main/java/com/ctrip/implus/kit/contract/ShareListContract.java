/*
 * Declares the contract for sharing a message into a conversation. The view lists conversations
 * page by page and dismisses the share page, and the presenter loads pages and performs the share.
 * As in the other list contracts, the view also carries resend cite info and the input bar. The
 * presenter redeclares every lifecycle hook abstract.
 */
package com.ctrip.implus.kit.contract;

import android.app.Activity;
import android.content.Context;

import com.ctrip.implus.kit.model.IMPlusShareModel;
import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;

import java.util.List;
import java.util.Map;

import app.view.base.CiteSupport;

public interface ShareListContract {

    interface IShareView extends CiteSupport {

        void setReSendCiteInfo(Map mapCiteInfo);

        Map getReSendCiteInfo();

        void clearResendCiteInfo();

        void closeView();

        /**
         * Receives a page of conversations with an int loadType; this contract defines no
         * constants for that value.
         */
        void refreshUI(List<Conversation> conversations, int loadType);

        void loadConversationComplete();

        void dismissSharePage(boolean finish);

        Activity getAttachActivity();

        Context getAppContext();

        void showToast(String msg);

        ChatInputBar getInputBar();

        @Override
        boolean supportCite();

    }

    /**
     * Its getView returns CiteSupport, which IShareView extends.
     */
    interface ISharePresenter extends BasePresenter {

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

        /**
         * 分页拉取会话列表
         */
        void loadConversations(int loadType);

        /**
         * 分享
         */
        void shareToConversation(Conversation conversation, Message message, IMPlusShareModel shareModel, boolean needShare);

    }
}
