/*
 * Declares the contract for a system notification list built on Conversation objects. The view
 * shows pages of them and reports completion, and the presenter loads, refreshes and reacts to
 * conversation changes. It uses the same int load-type and has-more values as the single list
 * contract. All BasePresenter lifecycle hooks are redeclared abstract.
 */
package com.ctrip.implus.kit.contract;

import android.app.Activity;
import android.content.Context;

import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;

import java.util.List;
import java.util.Map;

import app.view.base.CiteSupport;

public interface SystemNotifyContract {

    /**
     * Refresh is 1 and load more is 2; the int parameters below accept any int.
     */
    int LOAD_CONVERSATION_TYPE_REFRESH = 1;
    int LOAD_CONVERSATION_TYPE_LOAD_MORE = 2;

    int HAS_MORE_YES = 1;
    int HAS_MORE_NO = 2;
    int HAS_MORE_UNKNOW = 3;

    interface ISystemNotifyView extends CiteSupport {
        void showConversations(List<Conversation> conversation, int type);

        void loadConversationComplete();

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

    interface ISystemNotifyPresenter extends BasePresenter {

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

        void onConversationChanged(List<Conversation> conversation);

        void onConversationChanged(Conversation conversation);

        /**
         * Unlike the single and grouped list presenters, this one takes a ResultCallBack<Object>,
         * so the caller gets the outcome through the callback.
         */
        void requestConversations(ResultCallBack<Object> callBack);
    }
}
