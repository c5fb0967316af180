/*
 * Defines the contract between a chat screen and its presenter. IChatView lists what the presenter
 * may ask the screen to do, from showing messages, dialogs and toasts to updating the title and
 * input bar. IChatPresenter lists the actions the screen can trigger, such as loading, sending,
 * resending, revoking and deleting messages and starting, finishing or restarting chats of several
 * kinds. The view extends CiteSupport and the presenter extends BasePresenter. Six lifecycle hooks
 * get empty default bodies here, so among the lifecycle methods an implementation only has to
 * supply onCreate, onStart and onDestroy.
 */
package com.ctrip.implus.kit.contract;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.morepanel.actions.BaseAction;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.network.model.ChatDetailItemInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;

import java.util.List;
import java.util.Map;

import app.view.base.CiteSupport;
import callback.AiMessageCallback;

public interface ChatContact {

    /**
     * Besides chat rendering, the view stores resend cite info through setReSendCiteInfo,
     * getReSendCiteInfo and clearResendCiteInfo using raw Map types, so keys and values are not
     * type checked.
     */
    interface IChatView extends CiteSupport {

        void onAvatarClick(boolean isvip, String userCode);

        void showAgentStateConfirmDialog(AgentState newState);

        void onChatFinished();

        void setReSendCiteInfo(Map mapCiteInfo);

        Map getReSendCiteInfo();

        void clearResendCiteInfo();

        void onChatRestart();

        void addFragment(BaseFragment fragment);

        void showProgressDialog(String msg);

        void dismissProgressDialog();

        void showToast(String msg);

        void showDropOutDialog();

        void closeView();

        void showMessages(List<Message> newMessages, boolean hasMore, List<GroupMember> groupMembers);

        void setLoadMoreEnabled(boolean enable);

        void updateTitle(Conversation conversation);

        void addExtendPanelAction(BaseAction action);

        void setInputText(String text);

        Activity getAttachActivity();

        ChatInputBar getInputBar();

        Context getAppContext();

        void showSingleDialog(String title, String content);

        void showSingleDialogWithCallback(String title, String content, DialogHandleEvent onDialogCallBack);

        void onConversationReady(Conversation conversation);

        void onConversationRefresh(Conversation conversation);

        void onConversationNotExist();

        void showPredictionList(List<InputPrediction> predictionList, boolean forceShow);

        void updateVendorName(String groupName);

        void updateTitleUnreadCount(long count);

        /**
         * The callback is a raw ResultCallBack, so its result type is not fixed by this contract.
         */
        void showScoreView(ScoreStatusInfo info, String publishType, ResultCallBack callBack);

        @Override
        boolean supportCite();

    }

    interface IChatPresenter extends BasePresenter {

        /**
         * Returns the view typed only as CiteSupport, so IChatView methods need a cast on the
         * result.
         */
        @Override
        CiteSupport getView();

        void addMessageReceiveListener();

        /**
         * Takes ResultCallBack<Object>, unlike the raw ResultCallBack used by restartChat,
         * revokeMessage and checkScoreStatus.
         */
        void loadMessages(ResultCallBack<Object> callback);

        void getRelativeQuestions(String input, ChatDetailItemInfo detailItemInfo);

        void sendMessage(Message message);

        /**
         * Reports through AiMessageCallback rather than through the view.
         */
        void sendAIMessage(String sendContent, Message aiMessage, String questionMsgId, String chatReferType, String chatModeStr, String originPageType, AiMessageCallback callback);

        void reSendMessage(Message message);

        void updateMessageStatus(Message message, MessageSendStatus status);

        @Override
        void onCreate();

        @Override
        default void onCreateView() {
        }

        @Override
        void onDestroy();

        @Override
        default void onDestroyView() {
        }

        @Override
        default void onHiddenChanged(boolean hidden) {
        }

        @Override
        default void onResume() {
        }

        @Override
        default void onPause() {
        }

        void setConversation(Conversation conversation);

        void getConversation(String conversationId);

        void loadMoreChatMessages();

        void doSync();

        void makeMessageAsRead();

        void inviteOperatorServer(StartChatC2ORequestParam reqParam);

        void browserPictures(Message message, View pictureView);

        /**
         * All eleven parameters are Strings, so the compiler cannot catch arguments passed in the
         * wrong order.
         */
        void startChatB2C(String vendorId, String agentGrpIds, String bizType, String bizImId, String userCode,
                          String token, String keyword, String contextData, String groupId, String subMcid, String partnerId);

        void finishChat();

        void restartChat(ResultCallBack callback);

        /**
         * Like startChatB2C, createChatB2B and createChatB2O take only String parameters, seven
         * and eight of them, so argument order must match the declaration.
         */
        void createChatB2B(String vendorId, String vendorIMCode,
                           String userCodeFrom, String token, String userCodeExt, String orderID, String contextData);

        void createChatB2O(String visitorCode, String visitorName, String visitorImageUrl, String eid, String channelCode, String vendorId, String otaCode, String orderExt);

        void dropOutManual();

        @Override
        void onStart();

        @Override
        default void onStop() {
        }

        void revokeMessage(Message message, ResultCallBack resultCallback);

        void deleteMessage(Message message);

        void checkPreShareMessage();

        String getSessionMode();

        void checkScoreStatus(ResultCallBack callback);

    }
}
