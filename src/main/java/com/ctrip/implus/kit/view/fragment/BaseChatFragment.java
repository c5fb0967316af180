/*
 * Runs the chat screen: it opens an existing conversation or asks the presenter to start one, then
 * wires the message list, the toolbar buttons and the input bar to a ChatContact.IChatPresenter.
 * onViewCreated reads PARAM_TYPE from the arguments and picks the entry path. onConversationReady
 * then sets the shared conversation field, builds the RecyclerView and input bar, and loads
 * messages. A two-count latch holds a background task until the message load and, for group chats,
 * a fresh conversation fetch have both reported back, and only then may an AI FAQ message be sent.
 * Typed text is debounced through a Handler, and many callbacks arrive off the main thread, so
 * view work is posted with ThreadUtils.runOnUiThread.
 */
package com.ctrip.implus.kit.view.fragment;

import android.annotation.SuppressLint;
import android.common.lib.logcat.L;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ibu.framework.languagedetect.aidetect.DetectConfigUtil;
import com.ctrip.implus.kit.contract.ChatContact;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.HackUtil;
import com.ctrip.implus.kit.utils.InputMethodUtils;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.kit.view.widget.chatedittext.InputBarListener;
import com.ctrip.implus.kit.view.widget.chatedittext.OnExtAreaStatusChangedListener;
import com.ctrip.implus.kit.view.widget.chatedittext.OnSendMessageListener;
import com.ctrip.implus.kit.view.widget.dialog.DialogCallBackContainer;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.morepanel.Container;
import com.ctrip.implus.kit.view.widget.morepanel.ModuleProxy;
import com.ctrip.implus.kit.view.widget.morepanel.actions.AlbumAction;
import com.ctrip.implus.kit.view.widget.morepanel.actions.BaseAction;
import com.ctrip.implus.kit.view.widget.morepanel.actions.CameraAction;
import com.ctrip.implus.kit.view.widget.morepanel.actions.CollectDemandAction;
import com.ctrip.implus.kit.view.widget.morepanel.actions.FileAction;
import com.ctrip.implus.kit.view.widget.morepanel.actions.LocationAction;
import com.ctrip.implus.kit.view.widget.toolbar.OptionButton;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.StartChatExtInfo;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageBuilder;
import com.ctrip.implus.lib.network.model.CardMessageInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.PackageManagerUtil;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import app.chat.adapter.MessageListAdapter;

import app.im.sdk.AgentApi;
import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import app.i18n.ChatSettings;
import app.i18n.ConversationChangeNotifier;
import app.i18n.GroupListRefresher;

import app.view.base.ImChatLoginGuard;

import chat.listener.AdapterPresenterBridge;
import chat.listener.MessageListener;

import listener.ChatPageListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, as the input bar's send, text and panel listener, and as the
 * ModuleProxy handed to the more-panel Container. Subclasses must supply getOptionsButton. They
 * can change behaviour by overriding getInputPredictionList, onHeaderInfoReady, showCollectDemand
 * and isNeedShowFastReply, which are empty or fixed here.
 */
public abstract class BaseChatFragment
        extends MVPBaseFragment
        implements ChatContact.IChatView,
        OnExtAreaStatusChangedListener, OnSendMessageListener, InputBarListener, ChatPageListener, ModuleProxy
{

    protected Toolbar toolbar;
    /**
     * Stays null until initRecyclerView runs, and that method uses a non-null value to return
     * early, so the list is only built once.
     */
    private RecyclerView recyclerView;
    /**
     * Looked up in initRecyclerView. While it is null, updateTitleUnreadCount does nothing and
     * updateTitle leaves it out of its width sum.
     */
    private TextView unreadCountView;
    /**
     * Filled from the arguments for PARAM_TYPE 1 and replaced by onConversationReady and
     * onConversationRefresh. onSendText, onSendAudio, addOptionButtons and onMessageReceipt read
     * it with no null check, so they expect onConversationReady to have run first.
     */
    protected Conversation conversation;
    protected ChatInputBar chatMessageInputBar;
    private MessageListAdapter chatAdapter;
    /**
     * Built lazily by addExtendPanelAction, initInputBar or getContainer, whichever runs first,
     * and dropped in onDestroyView.
     */
    private Container morePanelContainer;
    private List<GroupMember> groupMembers;
    /**
     * Set up in initRecyclerView with reverse layout and stack-from-end, so adapter position 0
     * sits at the bottom of the screen.
     */
    protected LinearLayoutManager layoutManager;
    /**
     * The same what-code is used to post, handle and cancel prediction requests. It must stay a
     * final field with a literal initializer, because the handler's switch uses it as a case
     * label.
     */
    private final int predictionMessageWhat = 1001;

    /**
     * The three INPUT_PREDICTION_TYPE values are what getInputPredictionType returns. They travel
     * as arg1 of the delayed handler message into getInputPredictionList.
     */
    protected final int INPUT_PREDICTION_TYPE_NONE = 0;

    protected final int INPUT_PREDICTION_TYPE_FAST_REPLY = 1;

    protected final int INPUT_PREDICTION_TYPE_AI = 2;

    /**
     * Selects the entry path in onViewCreated. 1 opens a passed conversation, 2 looks one up by
     * partner ID, 3 starts a B2C chat, 4 creates a B2O chat and 5 creates a B2B chat. Any other
     * value closes the page.
     */
    protected int paramType = 1;

    //当前输入框内容
    protected String inputBarText;

    //记录扩展面板是否打开
    protected boolean isExtAreaOpen = false;

    //是否支持回执
    private boolean isSupportReceipt;

    //是否支持商户快捷回复
    protected boolean isSupportQuickReply;

    //是否支持智能联想
    protected boolean isSupportRelativeQuestions;

    //是否支持结束服务评分
    protected boolean isSupportScoreWhenClose;

    protected ImageView ivScore;

    /**
     * Copied from the ready conversation. checkAndSetInputBarState reads its status to choose how
     * a finished chat's input bar is disabled.
     */
    private StartChatExtInfo startChatExtInfo;

    private boolean isSupportB2O = false;

    /**
     * Set when this screen asked the presenter to start a chat. It makes onConversationReady
     * trigger a group-list refresh and onDestroyView cancel that refresh.
     */
    private boolean isNewChatStarted;

    /**
     * Cleared after the first AI-send check completes. From then on onResume asks the presenter to
     * doSync.
     */
    private boolean isFirstLoad = true;

    /**
     * Holds the background task that waits on the latch in onConversationReady. onDestroyView
     * clears the reference, and the task itself checks that the view still exists before sending.
     */
    private Runnable sendAiMessageTask;

    @Override
    public ChatContact.IChatView createView()
    {
        // The fragment itself is returned as the IChatView the presenter talks to.
        return this;
    }

    public boolean isInputBarEnable()
    {
        // Returns false while the input bar has not been looked up yet.
        return chatMessageInputBar != null && chatMessageInputBar.isEnable();
    }

    public void setInputBarDisable(boolean isClose, String tips)
    {
        if (chatMessageInputBar != null)
        {
            chatMessageInputBar.setInputBarDisable(isClose, tips);
        }
    }

    public void setInputBarEnable()
    {
        if (chatMessageInputBar != null)
        {
            chatMessageInputBar.setInputBarEnable();
        }
    }

    public void setInputBarVisible(int visible)
    {
        if (chatMessageInputBar != null)
        {
            chatMessageInputBar.setInputBarVisible(visible);
        }
    }

    @Override
    public void setInputText(String text)
    {
        if (chatMessageInputBar != null)
        {
            // Appends to the current text instead of replacing it. For example, "Hi" plus " there"
            // leaves "Hi there" in the bar.
            chatMessageInputBar.setInputText(chatMessageInputBar.getInputText() + text);
        }
    }

    @Override
    public String generatePageCode()
    {
        return "IMPlus_Vendor_chat";
    }

    @Override
    public Map<String, Object> generatePageInfo()
    {
        // Page info carries only the partner ID under the key "panterId". When no conversation is
        // set, the result is null.
        if (null == conversation) return null;
        Map<String, Object> info = new HashMap<>();
        info.put("panterId", conversation.getPartnerId());
        return info;
    }

    @Override
    public void sendMessage(Message message)
    {
        // Null messages are dropped here, so the presenter only ever gets a real message from this
        // entry point.
        if (null == message) return;
        ((ChatContact.IChatPresenter) mPresenter).sendMessage(message);
    }

    @Override
    public void addExtendPanelAction(BaseAction action)
    {
        if (null == action) return;

        // Runs on the UI thread because it touches the input bar. If the bar has not been created
        // by the time the runnable runs, the action is not added; the container is still created.
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null == morePanelContainer)
                {
                    morePanelContainer = new Container(BaseChatFragment.this, conversation, BaseChatFragment.this);
                }
                if (chatMessageInputBar != null)
                {
                    chatMessageInputBar.addExtendPanelAction(action, morePanelContainer);
                }
            }
        });
    }


    /**
     * Default more-panel entries in display order: album, camera, location, file. The
     * demand-collection action is added last, only when showCollectDemand returns true, which it
     * does not in this class.
     */
    public List<BaseAction> getActionList()
    {
        List<BaseAction> actionList = new ArrayList<>();
        actionList.add(new AlbumAction());
        actionList.add(new CameraAction());
        actionList.add(new LocationAction());
        actionList.add(new FileAction());
        if (showCollectDemand())
        {
            actionList.add(new CollectDemandAction());
        }

        return actionList;
    }

    /**
     * Smart suggestions take priority over merchant quick replies. With both flags set the result
     * is 2 (AI); with only quick reply it is 1; with neither it is 0, which makes onTextChange
     * skip prediction.
     */
    public int getInputPredictionType()
    {
        if (isSupportRelativeQuestions)
        {
            return INPUT_PREDICTION_TYPE_AI;
        }
        else if (isSupportQuickReply)
        {
            return INPUT_PREDICTION_TYPE_FAST_REPLY;
        }
        return INPUT_PREDICTION_TYPE_NONE;
    }

    public void requestPredictionList(int type)
    {
        // Once onDestroyView has cleared the handler, requests are ignored.
        if (null == predictionHandler) return;

        android.os.Message message = predictionHandler.obtainMessage();
        message.arg1 = type;
        message.what = predictionMessageWhat;
        // Waits 300 ms before asking. onTextChange removes any pending message with the same
        // what-code first, so while the user keeps typing faster than that, only the last
        // keystroke leads to a getInputPredictionList call.
        predictionHandler.sendMessageDelayed(message, 300);
    }

    /**
     * Empty in this class. It is the point where subclasses fetch prediction data, and it receives
     * the type chosen by getInputPredictionType.
     */
    public void getInputPredictionList(final int type)
    {

    }

    /**
     * Created on the thread that constructs the fragment and tied to that thread's Looper. It only
     * dispatches the delayed prediction message.
     */
    @SuppressLint("HandlerLeak")
    private Handler predictionHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case predictionMessageWhat:
                    getInputPredictionList(msg.arg1);
                    break;
            }
        }
    };


    @Override
    public void showPredictionList(List<InputPrediction> list, boolean isSingle)
    {
        chatMessageInputBar.updatePredictionList(list, isSingle);
    }

    @Override
    public boolean dismissSelf()
    {
        if (chatMessageInputBar != null)
        {
            // The input bar gets first refusal on back presses, for example to close an open
            // panel. Only when it declines does the fragment dismiss itself.
            boolean isIntercept = chatMessageInputBar.interceptBackPress();
            if (isIntercept)
            {
                return true;
            }
        }
        return super.dismissSelf();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatMessageInputBar != null)
        {
            // Results are forwarded to the input bar, because its more-panel actions (album,
            // camera, file, …) launch the activities whose results come back here.
            chatMessageInputBar.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateTitle(Conversation chatTarget)
    {
        // The title view comes from the base class. Without it there is nothing to update, so the
        // method returns before posting.
        if (title == null) return;

        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                String titleStr;
                // With no title, the display falls back to the customer UID passed through
                // StringUtils.encryptUID.
                if (TextUtils.isEmpty(chatTarget.getTitle()))
                {
                    titleStr = StringUtils.encryptUID(ConversationUtils.getConCustomerUid(chatTarget));
                }
                else
                {
                    titleStr = chatTarget.getTitle();
                }

                //标题太长处理
                if (!TextUtils.isEmpty(titleStr) && titleStr.length() > 8)
                {
                    // Only titles longer than 8 characters are constrained. The usable width is
                    // half the screen, minus the larger of the menu width and the visible unread
                    // badge plus 47dp, minus 15dp of margin.
                    int maxTitleTextRealLength = 0;
                    int maxWidth = DensityUtils.getDisplayWidthPixels(getAppContext()) / 2;
                    int rightViewWidth = menuView.getWidth();
                    if (unreadCountView != null && unreadCountView.getVisibility() == View.VISIBLE)
                    {
                        int unreadWidth = unreadCountView.getWidth() + DensityUtils.dp2px(getAppContext(), 47);
                        rightViewWidth = Math.max(rightViewWidth, unreadWidth);
                    }

                    // When the right side is narrower than 47dp, a fixed 67dp is reserved instead.
                    // For example, on a 1080 px screen at density 3, maxWidth is 540. With a 96 px
                    // menu the limit is (540−201)×2 = 678 px. With a 200 px menu it is
                    // (540−200−45)×2 = 590 px.
                    if (rightViewWidth < DensityUtils.dp2px(getAppContext(), 47))
                    {
                        maxTitleTextRealLength = (maxWidth - DensityUtils.dp2px(getAppContext(), 67)) * 2;
                    }
                    else
                    {
                        maxTitleTextRealLength = (maxWidth - rightViewWidth - DensityUtils.dp2px(getAppContext(), 15)) * 2;
                    }
                    // The title width is only capped when the measured text is wider than the
                    // computed limit and that limit is positive.
                    if (maxTitleTextRealLength > 0 && title.getPaint().measureText(titleStr) > maxTitleTextRealLength)
                    {
                        title.setWidth(maxTitleTextRealLength);
                    }
                    // Titles over 15 characters also drop to 15dip text so more of them fits.
                    if (titleStr.length() > 15)
                    {
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                    }

                }

                title.setText(titleStr);
            }
        });
    }

    @Override
    public void updateVendorName(final String vendorName)
    {
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The vendor-name view is looked up on every call. It is only shown once a name
                // has been set, and stays hidden by default.
                TextView tv = (TextView) $(getView(), IdRes.vendor_name);
                if (tv != null)
                {
                    tv.setText(vendorName);
                    tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void updateTitleUnreadCount(final long newInfoNumber)
    {
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (unreadCountView == null)
                {
                    return;
                }
                // Zero or negative counts hide the badge. 5 shows "(5)", and anything above 99,
                // such as 120, shows "(99+)".
                if (newInfoNumber > 0)
                {
                    String differInfo;
                    if (newInfoNumber > 99)
                    {
                        differInfo = "(" + "99+)";
                    }
                    else
                    {
                        differInfo = "(" + newInfoNumber + ")";
                    }
                    unreadCountView.setVisibility(View.VISIBLE);
                    unreadCountView.setText(differInfo);
                }
                else
                {
                    unreadCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onConversationRefresh(Conversation newConversation)
    {
        // A null refresh is ignored, so the current conversation stays in place.
        if (newConversation == null) return;

        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                //更新标题
                conversation = newConversation;
                updateTitle(conversation);

                // A finished conversation hides the option menu.
                if (newConversation.getStatus() == ConversationStatus.FINISH)
                {
                    menuView.setVisibility(View.GONE);
                }
                else
                {
                    // Existing buttons are removed before addOptionButtons runs again; otherwise
                    // each refresh would add a second set.
                    menuView.removeAllViews();
                    addOptionButtons();
                    menuView.setVisibility(View.VISIBLE);
                }
                //更新会话状态
                checkAndSetInputBarState();
            }
        });


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar and loading layout are set up before any branch below, so the
        // not-initialised path can still show its no-data state.
        initToolbar("", true);

        initLoadingLayout(0);

        // Remote config is applied before any conversation loads, so Constants.OPEN_CITE and the
        // translate codes are already set when messages render.
        getAutoTranslateAndCiteConfig();

        boolean isInitSuccess = isInitSuccess(getActivity());
        LogTraceUtils.logStartB2C(String.valueOf(isInitSuccess), "", "baseChatFragment onViewCreated",
                getArguments() != null ? getArguments().toString() : "");

        // The login check runs whether or not initialisation succeeded.
        ImChatLoginGuard.checkChatLogin();

        if (!isInitSuccess)
        {
            showLoadingLayoutNoData();
        }
        else
        {
            hideLoadingLayout();
            // The arguments are read without a null check here, so every caller must pass a Bundle
            // whenever the SDK is initialised.
            paramType = getArguments().getInt("PARAM_TYPE", 1);

            // PARAM_TYPE 1 expects a parcelled Conversation under "CONVERSATION". If it is
            // missing, the page is closed.
            if (paramType == 1)
            {
                // B2B B2C
                Conversation conversation = getArguments().getParcelable("CONVERSATION");
                this.conversation = conversation;
                if (conversation == null)
                {
                    onConversationNotExist();
                    return;
                }
                // 拉取会话
                if (isSupportB2O && conversation.getDirection() == ConversationDirection.B2O && conversation.getStatus() == ConversationStatus.FINISH)
                {
                    ((ChatContact.IChatPresenter) mPresenter).createChatB2O(conversation.getRefId(), conversation.getBizType(), conversation.getThreadId(), "", "", "", null,null);
                }
                else
                {
                    ((ChatContact.IChatPresenter) mPresenter).setConversation(conversation);
                    // A finished B2B conversation whose extra int 2 equals 1 is restarted straight
                    // after being handed to the presenter.
                    if (conversation.getDirection() == ConversationDirection.B2B && conversation.getStatus() == ConversationStatus.FINISH && conversation.getExtraInt2() == 1)
                    {
                        ((ChatContact.IChatPresenter) mPresenter).restartChat(null);
                    }
                }

            }
            else if (paramType == 2)
            {
                // B2C
                String partnerId = getArguments().getString("PARTNER_ID");
                // A partner ID makes the presenter look up the conversation. Without one, the page
                // closes unless a conversation is already set.
                if (!TextUtils.isEmpty(partnerId))
                {
                    ((ChatContact.IChatPresenter) mPresenter).getConversation(partnerId);
                }
                else if (conversation == null)
                {
                    onConversationNotExist();
                    return;
                }
            }
            else if (paramType == 3)
            {
                // Every start parameter is read as a string, and a missing key gives null. They
                // are passed on unchanged to startChatB2C.
                String vendorRefId = getArguments().getString("vendorRefId");
                String customerUid = getArguments().getString("customerUid");
                String sessionId = getArguments().getString("sessionId");
                String serviceType = getArguments().getString("serviceType");
                String threadId = getArguments().getString("threadId");
                String groupId = getArguments().getString("groupId");
                String helloScript = getArguments().getString("helloScript");
                String role = getArguments().getString("role");
                String orderNo = getArguments().getString("orderNo");
                String languageInfo = getArguments().getString("languageInfo");
                String extParams = getArguments().getString("extParams");
                // 发起B2C
                ((ChatContact.IChatPresenter) mPresenter).startChatB2C(serviceType, customerUid, vendorRefId, threadId, groupId, sessionId, helloScript, role, orderNo, languageInfo, extParams);
                // The three start-chat branches set this flag. It schedules a group-list refresh
                // in onConversationReady and its cancellation in onDestroyView.
                isNewChatStarted = true;
            }
            else if (paramType == 4)
            {
                // 发起B2O
                String vendorRefId = getArguments().getString("vendorRefId");
                String groupTitle = getArguments().getString("groupTitle");
                String serviceType = getArguments().getString("serviceType");
                String threadId = getArguments().getString("threadId");
                String orderNo = getArguments().getString("orderNo");
                String pageCode = getArguments().getString("pageCode");
                String startAIText = getArguments().getString("startAIText");
                String extParams = getArguments().getString("extParams");

                ((ChatContact.IChatPresenter) mPresenter).createChatB2O(vendorRefId, serviceType, threadId, orderNo, groupTitle, pageCode, startAIText, extParams);
                isNewChatStarted = true;
            }
            else if (paramType == 5)
            {
                // 发起B2B
                String vendorRefId = getArguments().getString("vendorRefId");
                String groupTitle = getArguments().getString("groupTitle");
                String serviceType = getArguments().getString("serviceType");
                String threadId = getArguments().getString("threadId");
                String role = getArguments().getString("role");
                String pageCode = getArguments().getString("pageCode");
                String extParams = getArguments().getString("extParams");
                ((ChatContact.IChatPresenter) mPresenter).createChatB2B(vendorRefId, serviceType, threadId, role, groupTitle, pageCode, extParams);
                isNewChatStarted = true;
            }
            else
            {
                onConversationNotExist();
                return;
            }
        }

        // 连续点击标题时显示用户信息
        View titleView = getActivity().findViewById(IdRes.tv_title);
        // The title listener is attached even when initialisation failed. It is looked up on the
        // activity because the title lives in the activity's toolbar.
        if (titleView != null)
        {
            titleView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // HackUtil decides from click count and timing whether to open the info
                    // dialog. The text passed along is ", gid:" followed by the partner ID, or
                    // empty when there is no conversation.
                    if (HackUtil.getInstance().checkCount(3, 600L))
                    {
                        String gid = "";
                        if (conversation != null)
                        {
                            gid = (", gid:" + conversation.getPartnerId());
                        }
                        HackUtil
                                .getInstance()
                                .showUserInfo(
                                        getAttachActivity().getSupportFragmentManager(),
                                        BaseChatFragment.this, gid);
                    }
                }
            });
        }
    }

    public boolean isSupportCustomerMoreInfoClick()
    {
        return false;
    }

    /**
     * Order of checks: an open chat is always enabled. A finished one is disabled with the server
     * message when the start info status is 7, disabled with the first argument true when it is 6,
     * and otherwise depends on the agent's settings.
     */
    public void checkAndSetInputBarState()
    {
        if (null == conversation) return;
        if (conversation.getStatus() != ConversationStatus.FINISH)
        {
            setInputBarEnable();
        }
        else if (startChatExtInfo != null && startChatExtInfo.getStatus() == 7)
        {
            setInputBarDisable(false, startChatExtInfo.getMessage());
        }
        else if (startChatExtInfo != null && startChatExtInfo.getStatus() == 6)
        {
            setInputBarDisable(true, "");
        }
        else
        {
            checkAgentActiveWhenClosed();
        }
    }

    /**
     * 会话已结束时，根据坐席信息决定输入框的禁用方式
     */
    private void checkAgentActiveWhenClosed()
    {
        // The FINISH check is repeated here because this method reads the conversation again after
        // the caller's check.
        if (conversation.getStatus() == ConversationStatus.FINISH)
        {
            IMPlusClient.getService(AgentApi.class).getAgentInfo(new ResultCallBack<AgentInfo>()
            {
                @Override
                public void onResult(StatusCode status, AgentInfo agentInfo, String errorMsg)
                {
                    // The flag is true only when the agent lookup succeeded and the agent's list
                    // of business types allowed to stay active after closing contains this
                    // conversation's business type.
                    final boolean isSetEnable = status == StatusCode.SUCCESS && agentInfo != null && agentInfo.getBizTypesAllowActiveWhenClose() != null && agentInfo.getBizTypesAllowActiveWhenClose().contains(conversation.getBizType());

                    ThreadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            View view = chatMessageInputBar;
                            if (null == view) return;

                            // The change is posted onto the input bar's own queue. It runs after
                            // work already queued there, and not at all if the bar was never
                            // found.
                            view.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    setInputBarDisable(isSetEnable, "");
                                }
                            });
                        }
                    });
                }
            });
        }
        else
        {
            setInputBarEnable();
        }
    }

    @Override
    public void setLoadMoreEnabled(final boolean loadMoreEnabled)
    {

        // Callable from any thread: on the main thread the adapter is updated directly, otherwise
        // the update is posted. It assumes initRecyclerView has created the adapter.
        if (ThreadUtils.isInMainThread())
        {
            chatAdapter.setLoadMoreEnabled(loadMoreEnabled);
        }
        else
        {
            ThreadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    chatAdapter.setLoadMoreEnabled(loadMoreEnabled);
                }
            });
        }
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView()
    {
        // Guards against rebuilding the list and stacking listeners when onConversationReady runs
        // again.
        if (null != recyclerView) return;

        // 未读数容器
        unreadCountView = (TextView) $(getView(), IdRes.iv_unread_count);

        // The unread count covers all conversations (null type) and is shown in the title badge as
        // soon as the badge is found.
        long unreadCount = IMPlusClient.getService(ConversationApi.class).getUnreadCountByType(null);
        updateTitleUnreadCount(unreadCount);

        recyclerView = (RecyclerView) $(getView(), IdRes.rv_chat);
        // When the configured environment differs from that value, the list is tagged so
        // DetectConfigUtil ignores it.
        String env = ChatSettings.getInstance().getEnv();
        if (!"5206".equalsIgnoreCase(env)) {
            DetectConfigUtil.setIgnoreTag(recyclerView,true);
        }
        layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        // Reverse layout with stack-from-end puts position 0 at the bottom. That is why
        // scrollToBottom scrolls to 0 and why the load-more row is found at the last position.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        if (recyclerView == null) {
            onConversationNotExist();
            return;
        }
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new MessageListAdapter(conversation, mPresenter);
        recyclerView.setAdapter(chatAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // With the reversed layout, the last completely visible position is the top of the
                // screen. When it is the load-more row (view type −1), older messages are
                // requested. This can fire on each scroll event while that row stays visible.
                int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                int viewType = chatAdapter.getItemViewType(lastPos);
                // -1 为加载更多条目
                if (viewType == -1) {
                    ((ChatContact.IChatPresenter) mPresenter).loadMoreChatMessages();
                }
            }
        });
        // Any touch on the list resets the input bar's position. The listener returns false so
        // scrolling and item clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (chatMessageInputBar != null)
                {
                    chatMessageInputBar.resetPosition();
                }
                return false;
            }
        });
        // The same reset also runs at ACTION_DOWN during interception, before child views handle
        // the touch. This method also returns false, so nothing is intercepted.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
            {
                int action = e.getAction();
                if (action == MotionEvent.ACTION_DOWN)
                {
                    if (chatMessageInputBar != null)
                    {
                        chatMessageInputBar.resetPosition();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
            {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {

            }
        });
        // The adapter reports a message through this listener, and the presenter is asked to
        // resend it.
        chatAdapter.setMessageListener(new MessageListener()
        {
            @Override
            public void onMessageReceived(Message message)
            {
                ((ChatContact.IChatPresenter) mPresenter).reSendMessage(message);
            }
        });
        // The presenter must implement AdapterPresenterBridge; this cast fails otherwise.
        chatAdapter.setCallback((AdapterPresenterBridge) mPresenter);
    }

    @Override
    public void onConversationNotExist()
    {
        // On the main thread it toasts and dismisses at once and also clears isNewChatStarted.
        // From another thread it posts only the toast and dismissal.
        if (ThreadUtils.isInMainThread())
        {
            // 判断当前会话是否存在 不存在 关闭该页面
            showToast(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_con_not_exists));
            dismissSelf();
            isNewChatStarted = false;
        }
        else
        {
            ThreadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // 判断当前会话是否存在 不存在 关闭该页面
                    showToast(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_con_not_exists));
                    dismissSelf();
                }
            });
        }
    }

    @Override
    public void onChatFinished()
    {
    }

    @Override
    public void onAvatarClick(boolean isParter, String partnerIdOrGroups)
    {

    }

    public void onAvatarClickMoreInfo(String partnerId)
    {

    }

    /**
     * 是否需要显示快捷回复，子类复写该方法可以去除快捷回复
     *
     * @return
     */
    public boolean isNeedShowFastReply()
    {
        // Passed to the input bar as setReplyShowInDialog in initInputBar.
        return true;
    }

    public boolean isNeedShowConSetting()
    {
        return true;
    }

    public void scrollToBottom()
    {
        // Does nothing before the list has been set up. Offset 0 at position 0 means the newest
        // row sits flush at the bottom.
        if (layoutManager == null) return;
        if (ThreadUtils.isInMainThread())
        {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        else
        {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override public void run()
                {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
        }
    }

    @Override
    public void showDropOutDialog()
    {

    }

    @Override
    public void showSingleDialog(String rightBtnText, String dialogTitle)
    {
        showSingleDialogWithCallback(rightBtnText, dialogTitle, null);
    }


    @Override
    public void showSingleDialogWithCallback(String rightBtnText, String dialogTitle, DialogHandleEvent singleClickCallBack)
    {
        // 判断当前是否已经显示了弹窗
        String Dialog_TAG = "aaa";
        // Only one dialog with this tag is shown at a time: a call made while one is still
        // attached is dropped. showAgentStateConfirmDialog uses the same tag without checking
        // first.
        FragmentManager fragmentManager = getAttachActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(Dialog_TAG) != null)
        {
            return;
        }
        final DialogModel dialogModel;
        DialogModel.DialogModelBuilder dialogModelBuilder = new DialogModel.DialogModelBuilder(DialogType.SINGLE, Dialog_TAG);
        dialogModelBuilder.setSingleText(rightBtnText);
        dialogModelBuilder.setDialogContext(dialogTitle);
        dialogModelBuilder.setBackable(true).setSpaceable(true).setHasTitle(false);

        dialogModel = dialogModelBuilder.creat();
        DialogCallBackContainer alertDialogCallBack = new DialogCallBackContainer();
        alertDialogCallBack.singleClickCallBack = singleClickCallBack;

        // The dialog is only shown while the host activity still exists.
        if (checkActivityExist(getAttachActivity()))
        {
            DialogManager.showDialogFragment(getAttachActivity().getSupportFragmentManager(), dialogModel, alertDialogCallBack, this, null);
        }
    }

    @Override
    public void showScoreView(ScoreStatusInfo scoreInfo, final String scoreUrl, final ResultCallBack callBack)
    {

    }

    /**
     * Group members are only replaced when the new list is non-empty, so an empty list keeps the
     * adapter's previous members.
     */
    private void refreshMessages(List<GroupMember> groupMemberList, List<Message> messages, boolean isLoadRefresh) {
        if (chatAdapter != null) {
            if (CollectionUtils.isNotEmpty(groupMemberList))
                chatAdapter.setGroupMembers(groupMemberList);
            chatAdapter.updateMessages(messages);
        }
        // Only a refresh load jumps to the newest message. Paging in older messages leaves the
        // scroll position alone.
        if (isLoadRefresh) {
            scrollToBottom();
        }
        ChatMessageManager.getInstance().dismissPopup();
    }

    /**
     * Supplies the toolbar option buttons. Returning null or an empty list leaves the menu empty.
     */
    public abstract List<OptionButton> getOptionsButton();

    private void addOptionButtons()
    {
        List<OptionButton> optionButtonList = getOptionsButton();
        // With no buttons the method returns before the FINISH check, so the menu's visibility is
        // left unchanged.
        if (optionButtonList == null || optionButtonList.size() == 0)
        {
            return;
        }
        // Every button is 32dp wide and 40dp tall, centred vertically, with 5dp side padding and
        // 9dp top and bottom padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 32), DensityUtils.dp2px(getContext(), 40));
        params.gravity = Gravity.CENTER_VERTICAL;
        for (final OptionButton optionButton : optionButtonList)
        {
            ImageView menuCtrip = new ImageView(getContext());
            menuCtrip.setPadding(DensityUtils.dp2px(getContext(), 5), DensityUtils.dp2px(getContext(), 9), DensityUtils.dp2px(getContext(), 5), DensityUtils.dp2px(getContext(), 9));
            menuCtrip.setImageResource(optionButton.iconId);
            menuCtrip.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The conversation field is read at click time, so a button added earlier
                    // still acts on the latest conversation.
                    optionButton.onClick(getContext(), v, conversation);
                }
            });
            menuView.addView(menuCtrip, params);
        }

        L.d("conversation status=" + conversation.getStatus());
        if (conversation.getStatus() == ConversationStatus.FINISH)
        {
            menuView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The presenter is told before the view is returned, and only if it already exists.
        View view = inflater.inflate(LayoutRes.implus_fragment_chat, container, false);
        if (mPresenter != null)
        {
            ((ChatContact.IChatPresenter) mPresenter).onCreateView();
        }
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onConversationReady(Conversation newConversation)
    {
        // 等待群会话信息和消息加载都完成后再发送 AI 消息
        CountDownLatch latch = new CountDownLatch(2);
        // The latch has two counts. One is released by the group conversation fetch (or at once
        // for non-group chats) and one by the loadMessages callback. The AI task below waits for
        // both.
        Conversation readyConversation = newConversation;
        // Only group conversations are fetched again. The fetch runs in the background and updates
        // the ready conversation with server data.
        if (newConversation!=null && newConversation.getType()== ConversationType.GROUP){
            ThreadUtils.runOnBackgroundThread(new Runnable()  {
                @Override public void run()
                {
                    IMPlusClient.getService(ConversationApi.class).getConversationByType(newConversation.getType(), newConversation.getPartnerId(), new ResultCallBack<Conversation>()
                    {
                        @Override
                        public void onResult(StatusCode code, Conversation conversation, String errorMsg)
                        {
                            // If the fragment has lost its activity or view, it returns before
                            // counting down. The AI task then gives up after its ten-second wait.
                            if (getActivity() == null || isDetached() || getView() == null) return;
                            if (code == StatusCode.SUCCESS && conversation != null)
                            {
                                // A change in title, status, star or direction is pushed to
                                // ConversationChangeNotifier so other screens pick up the fresh
                                // data.
                                if (!TextUtils.equals(conversation.getTitle(), readyConversation.getTitle())
                                        || conversation.getStatus() != readyConversation.getStatus()
                                        || conversation.getStar() != readyConversation.getStar()
                                        || conversation.getDirection() != readyConversation.getDirection())
                                {
                                    ConversationChangeNotifier.getInstance().onChanged(conversation);
                                }
                                // Direction and ext are copied onto the ready conversation even
                                // when nothing else changed, because the header info below is read
                                // from ext.
                                readyConversation.setDirection(conversation.getDirection());
                                readyConversation.setExt(conversation.getExt());
                                // When vendor names are enabled, a changed name is broadcast and
                                // stored. An unchanged name is shown straight away through
                                // updateVendorName.
                                if (ChatSettings.getInstance().isVendorNameEnabled())
                                {
                                    if (!TextUtils.equals(conversation.getVendorName(), readyConversation.getVendorName()))
                                    {
                                        ConversationChangeNotifier.getInstance().onChanged(conversation);
                                        readyConversation.setVendorName(conversation.getVendorName());
                                    }
                                    else
                                    {
                                        updateVendorName(readyConversation.getVendorName());
                                    }
                                }
                            }
                            LogTraceUtils.logCheckThread("requestConversation done");
                            // The count is released before the header check. That way a business
                            // type without header support does not hold up the AI message.
                            latch.countDown();
                            // When header info is restricted, only supported business types get
                            // onHeaderInfoReady. It is always delivered on the main thread.
                            if (ChatSettings.getInstance().isHeaderInfoLimited() && !ChatSettings.getInstance().isHeaderInfoSupported(readyConversation.getBizType()))
                            {
                                return;
                            }
                            if (ThreadUtils.isInMainThread())
                            {
                                onHeaderInfoReady(readyConversation.getExt());
                            }
                            else
                            {
                                ThreadUtils.runOnUiThread(() -> onHeaderInfoReady(readyConversation.getExt()));
                            }
                        }
                    });
                }
            });
        }else{
            // Non-group chats skip the fetch and release its count at once.
            LogTraceUtils.logCheckThread("igone requestConversation");
            latch.countDown();
        }


        // View setup is posted even when the conversation is null, so the page can show the "not
        // exists" toast and close. In that case the latch only gets one count and the AI task
        // times out.
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (readyConversation == null)
                {
                    showToast(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_con_not_exists));
                    dismissSelf();
                    return;
                }
                // Records the partner ID of the open chat page. onStop clears it and onResume sets
                // it again.
                ImChatLoginGuard.tag = readyConversation.getPartnerId();
                L.d("CURRENT_CHAT_PAGE_PARTNER_ID = " + ImChatLoginGuard.tag);
                L.d("restartChatExtInfo:" + StartChatExtInfo.serialStartChatExtInfo(readyConversation.getStartChatExtInfo()));
                // Must be set before initInputBar, because checkAndSetInputBarState reads it to
                // pick how a finished chat's input is disabled.
                startChatExtInfo = readyConversation.getStartChatExtInfo();

                // Assigns the field before building the list and input bar, which both take the
                // conversation from it.
                updateTitle(conversation = readyConversation);

                addOptionButtons();

                // 初始化RV
                initRecyclerView();

                // Comes after initRecyclerView. A missing input bar closes the page through
                // onConversationNotExist.
                initInputBar();

                //设置消息状态变化监听
                IMPlusClient.getService(MessageApi.class).setMessageStatusListener(readyConversation.getPartnerId(), BaseChatFragment.this);

                // The feature flags are read per business type here. onMessageReceipt and
                // getInputPredictionType only see these values after this point.
                isSupportReceipt = ChatSettings.getInstance().isSupportReceipt(readyConversation.getBizType());
                isSupportRelativeQuestions = ChatSettings.getInstance().isSupportRelativeQuestions(readyConversation.getBizType());
                isSupportScoreWhenClose = ChatSettings.getInstance().isSupportScoreWhenClose(readyConversation.getBizType());
                isSupportQuickReply = ChatSettings.getInstance().isSupportQuickReply(readyConversation.getBizType());

                ((ChatContact.IChatPresenter) mPresenter).makeMessageAsRead();
                ((ChatContact.IChatPresenter) mPresenter).loadMessages(new ResultCallBack<Object>()
                {
                    @Override
                    public void onResult(StatusCode status, Object o, String errorMsg)
                    {
                        if (getActivity() == null || isDetached() || getView() == null) return;
                        LogTraceUtils.logCheckThread("loadMessages done");
                        latch.countDown();
                    }
                });

                // A newly started chat refreshes the group list at once. onDestroyView cancels
                // that refresh.
                if (isNewChatStarted)
                {
                    GroupListRefresher.getInstance().refreshNow();
                }
            }
        });



        // Kept in a field so onDestroyView can clear it. The task waits at most 10 seconds for
        // both counts. On timeout it only logs and sends nothing.
        ThreadUtils.runOnBackgroundThread(sendAiMessageTask = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    boolean stat = latch.await(10, TimeUnit.SECONDS);
                    if (!stat)
                    {
                        LogTraceUtils.logCheckThread("sendAIMsg timeout waiting for latch");
                        return;
                    }
                    // The fragment may have gone during the wait, so the AI message is only sent
                    // while activity and view still exist.
                    if (getActivity() == null || isDetached() || getView() == null) return;
                    LogTraceUtils.logCheckThread("readyTo sendAIMsg");
                    // Text cached in SharedPreferences under the conversation ID, or an empty
                    // string, decides which kind of AI request sendAiFaqMessage makes.
                    String cacheText = SharedPreferencesUtils.get(getContext(),  readyConversation.getConversationId(), "");
                    sendAiFaqMessage(cacheText);
                    // Only set after a successful wait. Until then onResume does not call doSync.
                    isFirstLoad = false;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onHeaderInfoReady(String headerJson) {

    }

    private void initInputBar()
    {
        // Reuses a container created earlier by addExtendPanelAction or getContainer, so actions
        // already added stay attached.
        if (null == morePanelContainer)
        {
            morePanelContainer = new Container(this, conversation, this);
        }

        // Listeners and panel actions are registered only the first time. Later calls just refresh
        // the conversation and state below.
        if (null == chatMessageInputBar)
        {
            chatMessageInputBar = (ChatInputBar) $(getView(), IdRes.input_pan);
            if (null == chatMessageInputBar)
            {
                onConversationNotExist();
                return;
            }
            chatMessageInputBar.setBaseFragment(this);
            // 注册消息事件监听器
            chatMessageInputBar.setOnSendMessageListener(this);
            // 自定义更多面板条目
            chatMessageInputBar.setMorePanelActions(getActionList(), morePanelContainer);
            // 注册扩展区域开关状态监听
            chatMessageInputBar.setOnExtAreaStatusChangedListener(this);
            // 注册输入内容变化监听
            chatMessageInputBar.setInputBarTextChangeListener(this);
            // The fast-reply display mode comes from isNeedShowFastReply, which subclasses can
            // override.
            chatMessageInputBar.setReplyShowInDialog(isNeedShowFastReply());
            chatMessageInputBar.setConversation(conversation);
        }

        //设置输入框
        ChatMessageManager.getInstance().setInputBar(chatMessageInputBar);

        // Runs on every call, after the manager has the bar, so a replaced conversation reaches
        // the bar and its enabled state is rechecked.
        chatMessageInputBar.onConChanged(conversation);
        checkAndSetInputBarState();

        // System and IQ notification chats have no input bar at all.
        if (conversation.getType() == ConversationType.SYSTEM_NOTIFY || conversation.getType() == ConversationType.IQ_NOTIFY)
        {
            setInputBarVisible(View.GONE);
        }
    }

    @Override
    public void onSendText(String text)
    {
        // Whitespace-only text is not sent. A dialog explains why and the bar's position is reset.
        if (TextUtils.isEmpty(text.trim()))
        {
            String title = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_know);
            String content = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_can_not_send_empty_msg);
            showSingleDialog(title, content);
            if (chatMessageInputBar != null)
            {
                chatMessageInputBar.resetPosition();
            }
            return;
        }
        // Text that needs card conversion and starts with "http" is first parsed on the server
        // into a card. Other such text is sent as plain text.
        if (MessageUtils.isNeedTransferCard(text))
        {
            if (text.startsWith("http"))
            {
                showProgressDialog(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_link_in_parsing));
                IMPlusClient.getService(MessageApi.class).getCardMessage(text, conversation.getPartnerId(), new ResultCallBack<CardMessageInfo>()
                {
                    @Override
                    public void onResult(StatusCode code, CardMessageInfo info, String errorMsg)
                    {
                        dismissProgressDialog();
                        // A failed parse falls back to a plain text message, so the user's text is
                        // still sent. Only the plain text paths set the thread ID.
                        if (code == StatusCode.SUCCESS)
                        {
                            Message message = MessageBuilder.createCardMessageWithImageUrl(
                                    conversation.getType(),
                                    conversation.getPartnerId(),
                                    conversation.getBizType(),
                                    info.getTitle(),
                                    info.getContent(), info.getImageUrl(), info.getUrl()
                            );
                            ((ChatContact.IChatPresenter) mPresenter).sendMessage(message);
                        }
                        else
                        {
                            Message message = MessageBuilder.createTextMessage(
                                    conversation.getType(),
                                    conversation.getPartnerId(),
                                    conversation.getBizType(), text);
                            message.setThreadId(conversation.getThreadId());
                            ((ChatContact.IChatPresenter) mPresenter).sendMessage(message);
                        }
                    }
                });
            }
            else
            {
                // Text that needs card conversion but does not start with "http" is sent as
                // ordinary text with the thread ID.
                Message message = MessageBuilder.createTextMessage(
                        conversation.getType(),
                        conversation.getPartnerId(),
                        conversation.getBizType(), text);
                message.setThreadId(conversation.getThreadId());
                ((ChatContact.IChatPresenter) mPresenter).sendMessage(message);
            }

        }
        else if (MessageUtils.isRichTextMessage(text))
        {
            //发送一条富文本消息
            Message message = MessageBuilder.creatCustomMessage(
                    conversation.getType(),
                    conversation.getPartnerId(),
                    conversation.getBizType(), text);
            ((ChatContact.IChatPresenter) mPresenter).sendMessage(message);
        }
        else
        {
            // The default path: plain text carrying the conversation's thread ID.
            Message message = MessageBuilder.createTextMessage(
                    conversation.getType(),
                    conversation.getPartnerId(),
                    conversation.getBizType(), text);
            message.setThreadId(conversation.getThreadId());
            ((ChatContact.IChatPresenter) mPresenter).sendMessage(message);
        }
    }

    private void sendAiFaqMessage(String text)
    {
        // AI FAQ messages are only sent when the conversation's extra string 1 is "1". Empty
        // cached text sends a bare "FAQ" request; otherwise the cached text goes as a text
        // message.
        if (StringUtils.isEquals("1", conversation.getExtraStr1()))
        {
            if (TextUtils.isEmpty(text))
            {
                ((ChatContact.IChatPresenter) mPresenter).sendAIMessage("FAQ", null, "", "FAQ", "", "",null);
            }
            else
            {
                Message message = MessageBuilder.createTextMessage(
                        conversation.getType(),
                        conversation.getPartnerId(),
                        conversation.getBizType(), text);
                ((ChatContact.IChatPresenter) mPresenter).sendAIMessage("", message, "", "", "", "",null);
            }
        }
    }

    @Override
    public void onSendAudio(final float duration, String audioPath)
    {
        if (TextUtils.isEmpty(audioPath))
        {
            return;
        }
        // Recordings shorter than one second are dropped without notice. The length is rounded to
        // whole seconds, so 1.4 becomes 1 and 2.5 becomes 3.
        if (duration >= 1)
        {
            // The message text is the localised voice label in square brackets. The audio path
            // goes with it.
            Message audioDemo = MessageBuilder.creatAudioMessage(
                    conversation.getType(),
                    conversation.getPartnerId(),
                    conversation.getBizType(),
                    "[" + I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_voice) + "]",
                    audioPath, "",
                    Math.round(duration));
            ((ChatContact.IChatPresenter) mPresenter).sendMessage(audioDemo);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stopping the page resets the input bar's position and clears the current-chat partner
        // tag.
        if (chatMessageInputBar != null)
        {
            chatMessageInputBar.resetPosition();
        }

        ImChatLoginGuard.tag = "";
        L.d("CURRENT_CHAT_PAGE_PARTNER_ID = " + ImChatLoginGuard.tag);


    }

    @Override
    public void onMessageReceipt(String partnerId, String lastReceiptThreadId, long timeStamp)
    {
        // Receipts for other partners are ignored. The partner comparison ignores case.
        if (TextUtils.isEmpty(partnerId) || !partnerId.equalsIgnoreCase(conversation.getPartnerId())) return;

        // Messages are only marked read when the business type supports receipts. The flag is set
        // in onConversationReady.
        if (null != chatAdapter && isSupportReceipt)
        {
            chatAdapter.markConversationRead(lastReceiptThreadId, timeStamp, true);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Teardown: close the popup, clear the cached messages for this partner and drop the panel
        // container.
        ChatMessageManager.getInstance().dismissPopup();

        if (conversation != null)
        {
            IMPlusClient.getService(MessageApi.class).clearMessageCache(conversation.getPartnerId());
        }
        morePanelContainer = null;

        // Pending prediction messages are removed and the handler is cleared. After that,
        // onTextChange and requestPredictionList return early.
        if (predictionHandler != null)
        {
            predictionHandler.removeMessages(predictionMessageWhat);
            predictionHandler = null;
        }
        // Matches the refreshNow call made in onConversationReady for newly started chats.
        if (isNewChatStarted)
        {
            GroupListRefresher.getInstance().cancelRefresh();
        }

        sendAiMessageTask = null;
    }

    public void clearRelativeHandlerMessage()
    {
        if (predictionHandler != null)
        {
            // Passing null removes every pending message and callback, not just prediction
            // requests.
            predictionHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onAreaStatusChanged(boolean isExtAreaOpen)
    {
        // Only real changes are handled. Opening the panel scrolls to the newest message so the
        // panel does not cover it.
        if (this.isExtAreaOpen != isExtAreaOpen)
        {
            this.isExtAreaOpen = isExtAreaOpen;
            if (isExtAreaOpen)
            {
                scrollToBottom();
            }
        }
    }

    @Override
    public void onQuickReplyClick()
    {
        // Message IDs for the conversation are fetched, and the quick-reply list is updated on the
        // UI thread with whatever list comes back.
        IMPlusClient.getService(MessageApi.class).getMessageIds(conversation, new ResultCallBack<List<String>>()
        {
            @Override
            public void onResult(final StatusCode code, final List<String> list, String errorMsg)
            {
                ThreadUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        chatMessageInputBar.updateQuickReplyList(list);
                    }
                });
            }
        });
    }

    @Override
    public void onTextChange(String text)
    {
        // Every text change cancels the pending request first. Text is stored and a new request
        // posted only while prediction is enabled.
        if (predictionHandler == null) return;
        predictionHandler.removeMessages(predictionMessageWhat);

        int type = getInputPredictionType();

        if (INPUT_PREDICTION_TYPE_NONE != type)
        {
            this.inputBarText = text;
            requestPredictionList(type);
        }
    }

    @Override
    public void onSendAt(String start, Collection<String> selects)
    {
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Hiding the page closes the keyboard. Showing it again checks for a pending share and
        // marks messages as read.
        if (hidden)
        {
            InputMethodUtils.hideSoftKeyboard(chatMessageInputBar);
        }
        else
        {
            ((ChatContact.IChatPresenter) mPresenter).checkPreShareMessage();
            ((ChatContact.IChatPresenter) mPresenter).makeMessageAsRead();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restores the current-chat partner tag cleared in onStop, or sets it empty when there is
        // no conversation.
        ImChatLoginGuard.tag = conversation != null ? conversation.getPartnerId() : "";
        L.d("CURRENT_CHAT_PAGE_PARTNER_ID = " + ImChatLoginGuard.tag);

        // Syncs only after the first load, so the initial open is not synced twice.
        if (!isFirstLoad && null != mPresenter){
            ((ChatContact.IChatPresenter) mPresenter).doSync();
        }
    }

    @Override
    public void showAgentStateConfirmDialog(AgentState agentState)
    {
        // No dialog is shown while this fragment is hidden or its activity is not the top one.
        if (isHidden() || (getActivity() == null || !PackageManagerUtil.isTopActivity(getActivity())))
        {
            //自己不显示时，不弹
            return;
        }
        String agentStr;
        // Maps the agent state to localised text. NO_DISTURB shows the same text as IDLE, and any
        // state not listed counts as offline.
        switch (agentState)
        {
            case BUSY:
                agentStr = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_busy);
                break;
            case IDLE:
                agentStr = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_idle);
                break;
            case NO_DISTURB:
                agentStr = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_idle);
                break;
            case LEAVE:
                agentStr = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_leave);
                break;
            default:
                agentStr = I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_offline);
                break;
        }
        final DialogModel dialogModel;
        // The body is the "set state to" text, the state name, a line break and the "state
        // changed" text. It has a title and no click callbacks.
        String dialogTag = "aaa";
        DialogModel.DialogModelBuilder dialogModelBuilder = new DialogModel.DialogModelBuilder(DialogType.SINGLE, dialogTag);
        dialogModelBuilder.setSingleText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_know));
        dialogModelBuilder.setDialogContext(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_set_state_to) + agentStr + "\n" + I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_state_changed));
        dialogModelBuilder.setBackable(true).setSpaceable(true).setHasTitle(true);

        dialogModel = dialogModelBuilder.creat();

        if (checkActivityExist(getAttachActivity()))
        {
            DialogManager.showDialogFragment(getAttachActivity().getSupportFragmentManager(), dialogModel, null, this, null);
        }
    }

    @Override
    public void showMessages(List<Message> messages, boolean isLoadRefresh, List<GroupMember> groupMemberList)
    {
        // A null list is ignored. Otherwise the members are stored and the list is refreshed on
        // the UI thread.
        if (messages == null) return;
        this.groupMembers = groupMemberList;
        ThreadUtils.runOnUiThread(() -> refreshMessages(groupMemberList, messages, isLoadRefresh));
    }

    @Override
    public void onChatRestart()
    {
        // A restarted chat re-enables input on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                chatMessageInputBar.setInputBarEnable();
            }
        });

    }

    public void getAutoTranslateAndCiteConfig(){
        try {
            // Reads the remote config in the "BIMPlusSDK" category. Without one, the constants
            // keep their current values.
            CtripMobileConfigManager.CtripMobileConfigModel configResult = CtripMobileConfigManager.getMobileConfigModelByCategory("BIMPlusSDK");
            if (null == configResult) {
                return;
            }
            String config = configResult.configContent;
            JSONObject configJson = new JSONObject(config);
            // "1" or "true" in any case turns citing on, and any other value turns it off. When
            // the key is missing the setting is left unchanged.
            if (configJson.has("openCite")) {
                String enable = configJson.getString("openCite");
                Constants.OPEN_CITE = "1".equals(enable) || "true".equalsIgnoreCase(enable);
            }
            // A missing or empty "need_translate" array keeps the earlier list. Otherwise the list
            // is replaced with the array's items as strings. Malformed JSON is caught, and any
            // value already set stays.
            JSONArray translateActionCodes = configJson.optJSONArray("need_translate");
            if (translateActionCodes == null || translateActionCodes.length() <= 0) return;
            List<String> list = new ArrayList<>();
            for (int i = 0; i < translateActionCodes.length(); ++i) {
                list.add(translateActionCodes.optString(i));
            }
            Constants.AllowTranslateActionCodes = list;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the shared panel container, creating it with the current conversation if none exists
     * yet.
     */
    public Container getContainer() {
        if (morePanelContainer == null)
        {
            morePanelContainer = new Container(this, conversation, this);
        }
        return morePanelContainer;
    }

    /**
     * Default is false, which keeps CollectDemandAction out of getActionList. Subclasses return
     * true to add it.
     */
    public boolean showCollectDemand(){
        return false;
    }

}
