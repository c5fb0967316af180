/*
 * Shows the stored message history of one conversation, reached from search, in a reversed
 * RecyclerView, and offers a button to enter the live chat. onCreate reads the conversation,
 * search mode and keyword from the intent, then either fetches messages after the conversation's
 * last message (search mode 2) or the latest history page, and requests group info and, for
 * groups, member lists. Each history callback merges its page into the shared sorted messages list
 * through addMessages, updates the hasMoreNewer/hasMoreOlder flags and calls refreshMessageList,
 * which builds a display list with time headers and posts it to the adapter on the UI thread.
 * Scrolling so that an item of view type -1 is fully visible at either edge requests the next
 * page. EventBus events for image, video, location and file messages open the matching viewer.
 */
package com.ctrip.implus.kit.view.activity;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.request.HistoryMessagesRequest;

import com.ctrip.implus.kit.events.FileMessageClickEvent;
import com.ctrip.implus.kit.events.ImageMessageClickEvent;
import com.ctrip.implus.kit.events.LocationMessageClickEvent;
import com.ctrip.implus.kit.events.VideoPlayEvent;
import com.ctrip.implus.kit.location.LocationShowActivity;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ImageUtil;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.gallery.ImageGalleryLauncher;
import com.ctrip.implus.kit.view.gallery.ImageItem;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.network.model.GetMsgListResp;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.base.ui.videoplayer.page.CTVideoPlayerActivity;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

import res.Colors;
import res.Ids;
import res.Layouts;
import res.StringRes2;

import app.chat.adapter.MessageListAdapter2;

import core.AgentManager;
import app.message.store.MessageStore;

import app.im.sdk.ConversationApi;
import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;

import app.i18n.UserSession;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Hot-patch hook read by every PatchProxy.proxy guard below; when a patch reports isSupported,
     * the method returns at once, or returns the patch's result, and none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backView;
    private Conversation conversation;
    /**
     * Stays true only until the first newer-messages response is handled in onNewerMessagesLoaded;
     * onCreate clears it up front for any search mode other than 2, so the first-load branch there
     * runs at most once.
     */
    private boolean firstLoad = true;
    /**
     * After onCreate sets it, this is only ever set to false: a response without rest, an empty
     * success or a failed latest-page load ends newer paging. It is passed to the adapter with
     * every refresh.
     */
    private boolean hasMoreNewer;
    /**
     * Like hasMoreNewer but for the older end; it drops to false when an older page reports no
     * rest or a success arrives with no body.
     */
    private boolean hasMoreOlder;
    private String keyWord;
    private MessageListAdapter2 adapter;
    /**
     * Built in initRecyclerView with reverse layout, so adapter position 0 is drawn at the bottom
     * of the screen and higher positions stack upward.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Every loaded message, deduplicated and re-sorted by addMessages. The pivot code treats index
     * 0 as the newest and the last element as the oldest. The adapter never gets this list itself,
     * only the copy built by buildDisplayList.
     */
    private List<Message> messages;
    private RecyclerView recyclerView;
    /**
     * The search_mode extra; only the value 2 is tested, in onCreate.
     */
    private int searchMode;
    private TextView titleView;
    private TextView enterChatView;
    /**
     * Cached reflective handle to a static startChat(Context, Conversation) method on the
     * configured chat page class, resolved the first time openChatPage runs.
     */
    private Method startChatMethod;

    private void refreshActiveButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0]).isSupported) {
            return;
        }
        // The enter-chat button is shown only when the current agent's info lists this
        // conversation's business type as allowed; a missing agent or a missing list hides it.
        AgentInfo agentInfo = AgentManager.getInstance().getAgentInfo(UserSession.getInstance().getUid());
        if (agentInfo != null && agentInfo.getBizTypesAllowActiveWhenClose() != null && agentInfo.getBizTypesAllowActiveWhenClose().contains(this.conversation.getBizType())) {
            this.enterChatView.setVisibility(View.VISIBLE);
        } else {
            this.enterChatView.setVisibility(View.GONE);
        }
    }

    /**
     * Only calls finish(); onCreate wires it to the back icon.
     */
    private void onBackClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1932, new Class[]{View.class}).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Passes a member list to the adapter's updateMembers; when the adapter does not exist yet,
     * the call is silently skipped.
     */
    private void refreshAdapterList(List list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1931, new Class[]{List.class}).isSupported) {
            return;
        }
        MessageListAdapter2 adapter = this.adapter;
        if (adapter != null) {
            adapter.updateMembers(list);
        }
    }

    private void onCachedMessagesLoaded(ResultCallBack.StatusCode statusCode, List list, String msg) {
        if (PatchProxy.proxy(new Object[]{statusCode, list, msg}, this, changeQuickRedirect, false, 1930, new Class[]{ResultCallBack.StatusCode.class, List.class, String.class}).isSupported) {
            return;
        }
        // Only a non-empty list from loadGroupInfo reaches the adapter; the status code is not
        // checked, and an empty or null list changes nothing.
        if (CollectionUtils.isNotEmpty(list)) {
            ThreadUtils.runOnUiThread(() -> {
                SearchDetailActivity.this.refreshAdapterList(list);
            });
        }
    }

    private void onLatestMessagesLoaded(ResultCallBack.StatusCode statusCode, GetMsgListResp getMsgListResp, String msg) {
        if (PatchProxy.proxy(new Object[]{statusCode, getMsgListResp, msg}, this, changeQuickRedirect, false, 1927, new Class[]{ResultCallBack.StatusCode.class, GetMsgListResp.class, String.class}).isSupported) {
            return;
        }
        // Handles loadHistory's response. On success the page is merged and the list is redrawn
        // with a scroll to position 0, and a page without rest ends newer paging. A failure or a
        // null body also ends newer paging, but the list is still redrawn with the scroll.
        if (statusCode == ResultCallBack.StatusCode.SUCCESS && getMsgListResp != null) {
            addMessages(getMsgListResp.getMessageList());
            if (!getMsgListResp.isHaveRest()) {
                this.hasMoreNewer = false;
            }
            refreshMessageList(true, this.hasMoreNewer, this.hasMoreOlder);
            return;
        }
        this.hasMoreNewer = false;
        refreshMessageList(true, false, this.hasMoreOlder);
    }

    /**
     * Callers must make sure the adapter exists; onSearchResultLoaded checks it before posting
     * this.
     */
    private void applyAdapterList(List list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1924, new Class[]{List.class}).isSupported) {
            return;
        }
        this.adapter.updateMembers(list);
    }

    /**
     * Pages through group members: pageSize is the page size and pageNum the page number just
     * fetched. A failed fetch stops paging silently and refreshes nothing.
     */
    private void onSearchResultLoaded(int pageSize, int pageNum, ResultCallBack.StatusCode statusCode, List list, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageSize), new Integer(pageNum), statusCode, list, msg}, this, changeQuickRedirect, false, 1923, new Class[]{Integer.TYPE, Integer.TYPE, ResultCallBack.StatusCode.class, List.class, String.class}).isSupported) {
            return;
        }
        // Worked case with pageSize 100: a list of exactly 100 items calls loadMessages(pageNum +
        // 1, 100) and returns; a list of 99 stops paging, reads members with getGroupMembers,
        // posts them to the adapter when non-empty, and redraws messages without scrolling.
        if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
            // A full page means there may be more to fetch
            if (list != null && list.size() == pageSize) {
                loadMessages(pageNum + 1, pageSize);
                return;
            }
            // getGroupMembers is called on the thread that delivered the callback; only the
            // adapter update is posted to the UI thread.
            List memberList = IMPlusClient.getService(GroupApi.class).getGroupMembers(this.conversation.getPartnerId(), true);
            if (this.adapter != null && CollectionUtils.isNotEmpty(memberList)) {
                ThreadUtils.runOnUiThread(() -> {
                    SearchDetailActivity.this.applyAdapterList(memberList);
                });
            }
            // The message list is redrawn even when the member list came back empty, using the
            // current paging flags.
            refreshMessageList(false, this.hasMoreNewer, this.hasMoreOlder);
        }
    }

    private void onNewerMessagesLoaded(Conversation conversation, ResultCallBack.StatusCode statusCode, GetMsgListResp getMsgListResp, String msg) {
        if (PatchProxy.proxy(new Object[]{conversation, statusCode, getMsgListResp, msg}, this, changeQuickRedirect, false, 1926, new Class[]{Conversation.class, ResultCallBack.StatusCode.class, GetMsgListResp.class, String.class}).isSupported) {
            return;
        }
        // Responses that are not SUCCESS are ignored: the paging flags and the list stay as they
        // were.
        if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
            if (getMsgListResp != null) {
                List<Message> messageList = getMsgListResp.getMessageList();
                addMessages(messageList);
                if (!getMsgListResp.isHaveRest()) {
                    this.hasMoreNewer = false;
                }
                // During the first load the list is drawn with moreNewer false even when the
                // response reported more; later responses pass the real flag.
                if (this.firstLoad) {
                    refreshMessageList(false, false, this.hasMoreOlder);
                } else {
                    refreshMessageList(false, this.hasMoreNewer, this.hasMoreOlder);
                }
                if (this.firstLoad) {
                    this.firstLoad = false;
                    // First-load worked case: with 10 or more returned messages the view jumps to
                    // position itemCount - 2 and no older page is requested. With 3 messages, the
                    // pivot becomes the time of the response's last element and loadOlderMessages
                    // fetches what precedes it with the scroll flag set to true.
                    if (messageList != null && messageList.size() >= 10) {
                        scrollToLatestNearBottom();
                        return;
                    }
                    // Pivot fallback: an empty response uses the time of the conversation's last
                    // message, and a null list leaves the pivot at 0.
                    long pivotTime = 0L;
                    if (messageList != null && messageList.size() != 0) {
                        pivotTime = MessageUtils.getMsgTime(messageList.get(messageList.size() - 1));
                    } else if (messageList != null) {
                        pivotTime = MessageUtils.getMsgTime(conversation.getLastMsg());
                    }
                    loadOlderMessages(conversation, pivotTime, true);
                    return;
                }
                return;
            }
            // A success with no body ends newer paging and redraws without the loading state at
            // that end.
            this.hasMoreNewer = false;
            refreshMessageList(false, false, this.hasMoreOlder);
        }
    }

    private void onOlderMessagesLoaded(boolean scrollToLatest, Conversation conversation, ResultCallBack.StatusCode statusCode, GetMsgListResp getMsgListResp, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(scrollToLatest ? (byte) 1 : (byte) 0), conversation, statusCode, getMsgListResp, msg}, this, changeQuickRedirect, false, 1925, new Class[]{Boolean.TYPE, Conversation.class, ResultCallBack.StatusCode.class, GetMsgListResp.class, String.class}).isSupported) {
            return;
        }
        // Failed responses are ignored here too; on success the page is merged and paging stops
        // when the server reports no rest.
        if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
            if (getMsgListResp != null) {
                addMessages(getMsgListResp.getMessageList());
                if (!getMsgListResp.isHaveRest()) {
                    this.hasMoreOlder = false;
                }
                refreshMessageList(false, this.hasMoreNewer, this.hasMoreOlder);
                // Only the first-load path passes true. The view then moves to the conversation's
                // last message as located in a freshly rebuilt display list.
                if (scrollToLatest) {
                    scrollToMessageOrLatest(conversation.getLastMsg());
                    return;
                }
                return;
            }
            // A success with no body ends older paging.
            this.hasMoreOlder = false;
            refreshMessageList(false, this.hasMoreNewer, false);
        }
    }

    private void onRestartResult(ResultCallBack.StatusCode statusCode, Conversation conversation, String msg) {
        if (PatchProxy.proxy(new Object[]{statusCode, conversation, msg}, this, changeQuickRedirect, false, 1919, new Class[]{ResultCallBack.StatusCode.class, Conversation.class, String.class}).isSupported) {
            return;
        }
        // A successful restart opens the chat page with the conversation returned by the service,
        // not the one held here, and closes this screen. Any other result shows the restart-failed
        // toast and stays on this screen.
        if (statusCode == ResultCallBack.StatusCode.SUCCESS && conversation != null) {
            openChatPage(conversation);
            finish();
        } else {
            ToastUtils.showShortToast(this, I18nManager.getInstance().getString(null, StringRes2.key_implus_restart_failed));
        }
    }

    private void scrollToTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1920, new Class[0]).isSupported) {
            return;
        }
        // UI-thread half of scrollToLatest: position 0, which the reversed layout draws at the
        // bottom; stack-from-end is re-applied after the jump.
        this.layoutManager.scrollToPosition(0);
        this.layoutManager.setStackFromEnd(true);
    }

    /**
     * UI-thread half of scrollToMessageOrLatest; like that method, it rebuilds the display list on
     * every call instead of reading the adapter.
     */
    private void scrollToMessage(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1921, new Class[]{Message.class}).isSupported) {
            return;
        }
        // The index is looked up in the display list that includes time headers.
        int inx = buildDisplayList(ContextHolder.getContext(), this.conversation.getPartnerId(), this.conversation.getType(), this.messages).indexOf(message);
        this.layoutManager.scrollToPosition(inx);
        this.layoutManager.setStackFromEnd(true);
    }

    private void scrollToNearEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1922, new Class[0]).isSupported) {
            return;
        }
        // UI-thread half of scrollToLatestNearBottom. Worked case: with 12 adapter items it
        // scrolls to position 10; with 0 or 1 items nothing moves, which also avoids a negative
        // position.
        if (this.adapter.getItemCount() <= 1) {
            return;
        }
        this.layoutManager.scrollToPosition(this.adapter.getItemCount() - 2);
        this.layoutManager.setStackFromEnd(true);
    }

    /**
     * Runs on the UI thread through showMessages. It hands the display list and both paging flags
     * to the adapter, then scrolls only when asked; the scroll does not depend on the adapter
     * being present.
     */
    private void applyMessages(List list, boolean moreNewer, boolean moreOlder, boolean scrollToLatest) {
        if (PatchProxy.proxy(new Object[]{list, new Byte(moreNewer ? (byte) 1 : (byte) 0), new Byte(moreOlder ? (byte) 1 : (byte) 0), new Byte(scrollToLatest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1928, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        MessageListAdapter2 adapter = this.adapter;
        if (adapter != null) {
            adapter.updateMessages(list, moreNewer, moreOlder);
        }
        if (scrollToLatest) {
            scrollToLatest();
        }
    }

    private void updateTitle(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 1929, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        String title = "";
        // Title precedence: when useOriginalGroupConName is true, getTitle is used. Otherwise the
        // remark wins, then the display name, then StringUtils.encryptUID of the display UID when
        // both are empty.
        if (ConversationUtils.useOriginalGroupConName(conversation)) {
            title = conversation.getTitle();
        } else {
            String remark = conversation.getRemark();
            if (TextUtils.isEmpty(remark)) {
                title = conversation.getDisplayName();
            } else {
                title = remark;
            }
            if (TextUtils.isEmpty(title)) {
                title = StringUtils.encryptUID(conversation.getDisplayUid());
            }
        }
        // Titles longer than 8 characters get an explicit width of half the screen minus 67dp,
        // doubled. Worked case: a 1080 px screen at density 3 gives (540 - 201) * 2 = 678 px. A
        // result of zero or less leaves the width unchanged.
        if (!TextUtils.isEmpty(title) && title.length() > 8) {
            int windowWidth = (DensityUtils.getDisplayWidthPixels(getApplicationContext()) / 2) - DensityUtils.dp2px(getApplicationContext(), 67.0f);
            int maxWidth = windowWidth * 2;
            if (maxWidth > 0) {
                this.titleView.setWidth(maxWidth);
            }
        }
        // The shown text is the localized chat-record pattern with the title substituted through
        // String.format.
        String title2 = String.format(I18nManager.getInstance().getString(this, StringRes2.key_implus_chat_record_who), title);
        this.titleView.setText(title2);
    }

    private List<Message> buildDisplayList(Context context, String partnerId, ConversationType type, List<Message> list) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, partnerId, type, list}, this, changeQuickRedirect, false, 1905, new Class[]{Context.class, String.class, ConversationType.class, List.class});
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // A null context returns the input list itself, with no filtering and no time headers.
        // With a context, a null or empty input yields a new empty list.
        if (context == null) {
            return list;
        }
        List<Message> result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            long lastMsTs = -1;
            // Walks from the last element to the first and inserts each kept item at index 0, so
            // the output keeps the input order. Worked case: m0 at 1,200,000 ms and m1 at
            // 1,000,000 ms. m1 is seen first and, against the initial -1, gets header H, giving
            // [m1, H]; m0 is 200,000 ms away, so no header, giving [m0, m1, H]. A header sits just
            // after its message's index, and the reversed layout draws it above that message.
            for (int i = list.size() - 1; i >= 0; i--) {
                Message m = list.get(i);
                // Custom and custom-system messages whose see field is "1" are dropped, as are
                // custom cards that isCardHidden reports hidden for this side; a skipped item does
                // not move lastMsTs.
                if (m.getContent() instanceof CustomMessage) {
                    CustomMessage tmpMessage = (CustomMessage) m.getContent();
                    if (StringUtils.isEquals("1", tmpMessage.getSee())) {
                        continue;
                    } else if (isCardHidden(tmpMessage, m.getMessageDirection() == MessageDirection.RECEIVE)) {
                        continue;
                    }
                } else if ((m.getContent() instanceof CustomSystemMessage) && StringUtils.isEquals("1", ((CustomSystemMessage) m.getContent()).getSee())) {
                    continue;
                }
                // A send time of 0 falls back to the received time when spacing time headers.
                long contentTs = m.getSendTime();
                if (contentTs == 0) {
                    contentTs = m.getReceivedTime();
                }
                // Insert a time header when more than five minutes passed
                if (Math.abs(contentTs - lastMsTs) > 300000) {
                    String systemTimestampStr = TimeUtils.getChatTimeStr(context, contentTs, false);
                    // The header is a SYSTEM_TIME system message built for this partner and type;
                    // it exists only in the display list and never enters messages.
                    result.add(0, Message.obtain(partnerId, type, SystemMessage.obtain(systemTimestampStr, SystemMessageType.SYSTEM_TIME)));
                }
                result.add(0, m);
                lastMsTs = contentTs;
            }
        }
        return result;
    }

    private boolean isMessageLoaded(Message message) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1904, new Class[]{Message.class});
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Null counts as loaded, so addMessages never stores a null. Otherwise membership is
        // List.contains, which compares with Message.equals in a linear scan on each call.
        if (message == null) {
            return true;
        }
        return this.messages.contains(message);
    }

    private void refreshMessageList(boolean scrollToLatest, boolean moreNewer, boolean moreOlder) {
        if (PatchProxy.proxy(new Object[]{new Byte(scrollToLatest ? (byte) 1 : (byte) 0), new Byte(moreNewer ? (byte) 1 : (byte) 0), new Byte(moreOlder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1897, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // Rebuilds the display list from messages on the calling thread, then hands it to
        // showMessages, which posts the adapter update to the UI thread.
        List<Message> curMessageList = this.messages;
        showMessages(buildDisplayList(ContextHolder.getContext(), this.conversation.getPartnerId(), this.conversation.getType(), curMessageList), scrollToLatest, moreNewer, moreOlder);
    }

    private void requestRestartChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0]).isSupported) {
            return;
        }
        // Sends the conversation and its language info to the restart API; the outcome is handled
        // in onRestartResult.
        IMPlusClient.getService(ConversationApi.class).restartConversation(this.conversation, this.conversation.getLanguageInfo(), (code, conversation, msg) -> {
            SearchDetailActivity.this.onRestartResult(code, conversation, msg);
        });
    }

    private void scrollToLatest() {
        // Does nothing before initRecyclerView has built the layout manager. Off the main thread
        // it defers to scrollToTop on the UI thread, which makes the same two calls.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1908, new Class[0]).isSupported || this.layoutManager == null) {
            return;
        }
        if (ThreadUtils.isInMainThread()) {
            this.layoutManager.scrollToPosition(0);
            this.layoutManager.setStackFromEnd(true);
        } else {
            ThreadUtils.runOnUiThread(() -> {
                SearchDetailActivity.this.scrollToTop();
            });
        }
    }

    private void scrollToMessageOrLatest(Message message) {
        // A null message does nothing; off the main thread, scrollToMessage repeats the same
        // lookup on the UI thread.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1907, new Class[]{Message.class}).isSupported || message == null) {
            return;
        }
        if (ThreadUtils.isInMainThread()) {
            int inx = buildDisplayList(ContextHolder.getContext(), this.conversation.getPartnerId(), this.conversation.getType(), this.messages).indexOf(message);
            this.layoutManager.scrollToPosition(inx);
            this.layoutManager.setStackFromEnd(true);
        } else {
            ThreadUtils.runOnUiThread(() -> {
                SearchDetailActivity.this.scrollToMessage(message);
            });
        }
    }

    private void scrollToLatestNearBottom() {
        // Called only on a first load that returned 10 or more newer messages. Position itemCount
        // - 2 is the second-highest adapter position, which the reversed layout places just below
        // the topmost item.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1906, new Class[0]).isSupported || this.layoutManager == null) {
            return;
        }
        if (ThreadUtils.isInMainThread()) {
            if (this.adapter.getItemCount() <= 1) {
                return;
            }
            this.layoutManager.scrollToPosition(this.adapter.getItemCount() - 2);
            this.layoutManager.setStackFromEnd(true);
        } else {
            ThreadUtils.runOnUiThread(() -> {
                SearchDetailActivity.this.scrollToNearEnd();
            });
        }
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1892, new Class[0]).isSupported) {
            return;
        }
        this.recyclerView = (RecyclerView) FindViewUtils.findView(this, Ids.rv_chat);
        this.layoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout draws position 0 at the bottom; stack-from-end is set here and re-applied
        // after every programmatic scroll below.
        this.layoutManager.setStackFromEnd(true);
        this.layoutManager.setReverseLayout(true);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The adapter is built from the conversation, so onCreate must read the intent before
        // calling this method.
        this.adapter = new MessageListAdapter2(this.conversation);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                long firstMsgTs;
                long lastMsgTs;
                // Nothing loads while messages holds fewer than two entries.
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 1933, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}).isSupported || SearchDetailActivity.this.messages == null || SearchDetailActivity.this.messages.size() == 0 || SearchDetailActivity.this.messages.size() == 1) {
                    return;
                }
                // An item of view type -1 at either edge triggers loading more messages
                int lastVisPos = SearchDetailActivity.this.layoutManager.findLastCompletelyVisibleItemPosition();
                // In the reversed layout the last completely visible position is the top edge; a
                // -1 type there requests messages older than the last, oldest element of messages.
                int lastType = SearchDetailActivity.this.adapter.getItemViewType(lastVisPos);
                if (lastType == -1) {
                    if (SearchDetailActivity.this.messages != null && SearchDetailActivity.this.messages.size() != 0) {
                        lastMsgTs = MessageUtils.getMsgTime(SearchDetailActivity.this.messages.get(SearchDetailActivity.this.messages.size() - 1));
                    } else {
                        lastMsgTs = 0;
                    }
                    SearchDetailActivity.this.loadOlderMessages(SearchDetailActivity.this.conversation, lastMsgTs, false);
                    return;
                }
                // Checked only when the top edge did not trigger, so one scroll callback starts at
                // most one request; a -1 type at the bottom edge requests messages after the
                // first, newest element.
                int firstVisPos = SearchDetailActivity.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                int firstType = SearchDetailActivity.this.adapter.getItemViewType(firstVisPos);
                if (firstType == -1) {
                    if (SearchDetailActivity.this.messages != null && SearchDetailActivity.this.messages.size() != 0) {
                        firstMsgTs = MessageUtils.getMsgTime(SearchDetailActivity.this.messages.get(0));
                    } else {
                        firstMsgTs = 0;
                    }
                    SearchDetailActivity.this.loadNewerMessages(SearchDetailActivity.this.conversation, firstMsgTs);
                }
            }
        });
    }

    public static void launch(Context context, Conversation conversation, int searchMode, String keyword) {
        if (PatchProxy.proxy(new Object[]{context, conversation, new Integer(searchMode), keyword}, null, changeQuickRedirect, true, 1890, new Class[]{Context.class, Conversation.class, Integer.TYPE, String.class}).isSupported) {
            return;
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the three
        // extras are the ones onCreate reads back, and the conversation travels as a Parcelable.
        Intent intent = new Intent(context, SearchDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("conversation", conversation);
        intent.putExtra("search_mode", searchMode);
        intent.putExtra("key_word", keyword);
        context.startActivity(intent);
    }

    private void markRevokedMessages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1903, new Class[0]).isSupported) {
            return;
        }
        // Runs after every merge and scans the whole list. Each message that MessageUtils flags as
        // a self system revoke gets SYSTEM_REVOKE both in MessageStore, by message id, and on the
        // in-memory object.
        if (CollectionUtils.isNotEmpty(this.messages)) {
            for (Message message : this.messages) {
                if (message != null && MessageUtils.isSelfSystemRevokeMessage(message)) {
                    MessageStore.getInstance().updateSendStatus(MessageSendStatus.SYSTEM_REVOKE, null, message.getMessageId());
                    message.setSendStatus(MessageSendStatus.SYSTEM_REVOKE);
                }
            }
        }
    }

    private void addMessages(List<Message> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1902, new Class[]{List.class}).isSupported) {
            return;
        }
        // Null or empty input leaves messages untouched and skips the sort. Otherwise new entries
        // are appended, with duplicates (by equals) and nulls skipped; the whole list is then
        // sorted in Message's natural order and revoke marks are refreshed. Worked case: holding
        // [a, b] and receiving [b, c] appends only c before sorting.
        if (list != null && list.size() != 0) {
            for (Message message : list) {
                if (!isMessageLoaded(message)) {
                    this.messages.add(message);
                }
            }
            Collections.sort(this.messages);
            markRevokedMessages();
        }
    }

    private void showImageGallery(Message currentMessage, View thumbView) {
        if (PatchProxy.proxy(new Object[]{currentMessage, thumbView}, this, changeQuickRedirect, false, 1915, new Class[]{Message.class, View.class}).isSupported) {
            return;
        }
        List<ImageItem> localMessageList = new ArrayList<>();
        int currentIdx = 0;
        // Walks messages in list order, skips non-image and revoked messages, and inserts each
        // item at the front, so the gallery runs in reverse list order; currentIdx records the
        // gallery size just after the clicked message is added.
        for (int i = 0; i < this.messages.size(); i++) {
            Message message = this.messages.get(i);
            if ((message.getContent() instanceof ImageMessage) && !MessageUtils.isRevokeMessage(message)) {
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                ImageItem imageItem = new ImageItem();
                imageItem.smallUrl = ImageUtil.getImageMessageUrl(imageMessage.getThumbPath(), imageMessage.getImageUrl(), message.getMessageFromId());
                imageItem.largeUrl = ImageUtil.getImageMessageUrl(imageMessage.getImagePath(), imageMessage.getImageUrl(), message.getMessageFromId());
                localMessageList.add(0, imageItem);
                if (message.equals(currentMessage)) {
                    currentIdx = localMessageList.size();
                }
            }
        }
        // Worked case: image messages A, B, C in that order, with B clicked. The gallery becomes
        // [C, B, A] with currentIdx 2, and 3 - 2 = 1 points at B.
        ImageGalleryLauncher.with(this).setEditable(false).setImages(localMessageList).setCurrentIndex(localMessageList.size() - currentIdx).show(thumbView);
    }

    private String resolveVideoUrl(MessageDirection direction, VideoPlayEvent event) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{direction, event}, this, changeQuickRedirect, false, 1911, new Class[]{MessageDirection.class, VideoPlayEvent.class});
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String localFilePath = null;
        // Sent videos prefer event.localPath when that file exists on disk, and otherwise use
        // videoUrl. Received videos use only videoUrl. Any other direction, or empty candidates,
        // gives null, and the video handler then starts no player.
        if (direction == MessageDirection.SEND) {
            if (!TextUtils.isEmpty(event.localPath)) {
                if (new File(event.localPath).exists()) {
                    localFilePath = event.localPath;
                } else if (!TextUtils.isEmpty(event.videoUrl)) {
                    localFilePath = event.videoUrl;
                }
            } else if (!TextUtils.isEmpty(event.videoUrl)) {
                localFilePath = event.videoUrl;
            }
        } else if (direction == MessageDirection.RECEIVE && !TextUtils.isEmpty(event.videoUrl)) {
            localFilePath = event.videoUrl;
        }
        return localFilePath;
    }

    private void openChatPage(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 1918, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        try {
            // The class name comes from ChatPageConfig and is resolved once, and startChat is
            // invoked as a static method with this activity as the Context. Any reflection or call
            // failure is only logged, and both callers still finish this activity afterward.
            if (this.startChatMethod == null) {
                String className = ChatPageConfig.getInstance().getChatPageClassName();
                L.d("gotoChatPage className=" + className);
                this.startChatMethod = Class.forName(className).getMethod("startChat", Context.class, Conversation.class);
            }
            this.startChatMethod.invoke(null, this, conversation);
        } catch (Exception e) {
            L.e("gotoChatPage throw exception, " + e.getMessage());
            L.exception(e);
        }
    }

    private boolean isCardHidden(CustomMessage message, boolean isRev) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{message, new Byte(isRev ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1893, new Class[]{CustomMessage.class, Boolean.TYPE});
        boolean hidden = false;
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Only content that parses as JSON, with an action equal to "CTL01" ignoring case and an
        // ext object, can be hidden. Non-received messages read fromCardHide and received ones
        // read toCardHide, and only the string "1" counts. Unparseable content prints its stack
        // trace and is treated as visible.
        String content = message.getContent();
        JSONObject contentJson = null;
        try {
            contentJson = new JSONObject(content);
            String action = contentJson.optString("action", "");
            if (StringUtils.isEqualsIgnoreCase(action, "CTL01")) {
                JSONObject ext = contentJson.optJSONObject("ext");
                if (ext != null) {
                    if (!isRev) {
                        hidden = TextUtils.equals("1", ext.optString("fromCardHide"));
                    } else {
                        hidden = TextUtils.equals("1", ext.optString("toCardHide"));
                    }
                    return hidden;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadHistory(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 1898, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // A null conversation or an empty partner id sends nothing, so no callback fires.
        // Otherwise up to 100 messages are requested in direction prev with both time bounds at 0,
        // and the response goes to onLatestMessagesLoaded.
        if (conversation != null && !TextUtils.isEmpty(conversation.getPartnerId())) {
            HistoryMessagesRequest getMsgListRequest = new HistoryMessagesRequest();
            Map<String, Object> params = new HashMap<>();
            params.put("serviceType", conversation.getBizType());
            params.put("groupId", conversation.getPartnerId());
            params.put("pageSize", 100);
            params.put("conversationType", conversation.getDirection().getValue());
            params.put("beginTime", 0);
            params.put("endTime", 0);
            params.put("direction", "prev");
            getMsgListRequest.setParams(params);
            getMsgListRequest.setCallBack((ResultCallBack<GetMsgListResp>) (code, resp, msg) -> {
                onLatestMessagesLoaded(code, resp, msg);
            });
            getMsgListRequest.execute();
        }
    }

    public void loadMessages(int pageNum, int pageSize) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageNum), new Integer(pageSize)}, this, changeQuickRedirect, false, 1901, new Class[]{Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        // pageNum and pageSize are not sent to getGroupMemberList; they travel only into
        // onSearchResultLoaded, which uses them to decide whether to call again.
        IMPlusClient.getService(GroupApi.class).getGroupMemberList(this.conversation.getPartnerId(), (code, list, msg) -> {
            onSearchResultLoaded(pageSize, pageNum, code, list, msg);
        });
    }

    public void loadNewerMessages(Conversation conversation, long pivotMsTs) {
        if (PatchProxy.proxy(new Object[]{conversation, new Long(pivotMsTs)}, this, changeQuickRedirect, false, 1899, new Class[]{Conversation.class, Long.TYPE}).isSupported) {
            return;
        }
        // Requests up to 100 messages in direction next starting at pivotMsTs, with
        // showTargetIsRead set. The conversation is passed through to onNewerMessagesLoaded for
        // its first-load pivot fallback.
        if (conversation != null && !TextUtils.isEmpty(conversation.getPartnerId())) {
            HistoryMessagesRequest getMsgListRequest = new HistoryMessagesRequest();
            Map<String, Object> params = new HashMap<>();
            params.put("serviceType", conversation.getBizType());
            params.put("groupId", conversation.getPartnerId());
            params.put("pageSize", 100);
            params.put("conversationType", conversation.getDirection().getValue());
            params.put("beginTime", Long.valueOf(pivotMsTs));
            params.put("endTime", 0);
            params.put("direction", "next");
            params.put("showTargetIsRead", true);
            getMsgListRequest.setParams(params);
            getMsgListRequest.setCallBack((ResultCallBack<GetMsgListResp>) (code, resp, msg) -> {
                onNewerMessagesLoaded(conversation, code, resp, msg);
            });
            getMsgListRequest.execute();
        }
    }

    public void loadOlderMessages(Conversation conversation, long pivotMsTs, boolean scrollToLocal) {
        if (PatchProxy.proxy(new Object[]{conversation, new Long(pivotMsTs), new Byte(scrollToLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1900, new Class[]{Conversation.class, Long.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // Mirror of loadNewerMessages: direction prev, with endTime as the pivot and beginTime 0;
        // scrollToLocal is forwarded as the scroll flag of onOlderMessagesLoaded.
        if (conversation != null && !TextUtils.isEmpty(conversation.getPartnerId())) {
            HistoryMessagesRequest getMsgListRequest = new HistoryMessagesRequest();
            Map<String, Object> params = new HashMap<>();
            params.put("serviceType", conversation.getBizType());
            params.put("groupId", conversation.getPartnerId());
            params.put("pageSize", 100);
            params.put("beginTime", 0);
            params.put("conversationType", conversation.getDirection().getValue());
            params.put("direction", "prev");
            params.put("endTime", Long.valueOf(pivotMsTs));
            getMsgListRequest.setParams(params);
            getMsgListRequest.setCallBack((ResultCallBack<GetMsgListResp>) (code, resp, msg) -> {
                onOlderMessagesLoaded(scrollToLocal, conversation, code, resp, msg);
            });
            getMsgListRequest.execute();
        }
    }

    public void showMessages(List<Message> messages, boolean scrollToLatest, boolean moreNewer, boolean moreOlder) {
        if (PatchProxy.proxy(new Object[]{messages, new Byte(scrollToLatest ? (byte) 1 : (byte) 0), new Byte(moreNewer ? (byte) 1 : (byte) 0), new Byte(moreOlder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1896, new Class[]{List.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // The adapter work goes through ThreadUtils.runOnUiThread. applyMessages takes
        // scrollToLatest as its last argument, unlike this method's parameter order.
        ThreadUtils.runOnUiThread(() -> {
            applyMessages(messages, moreNewer, moreOlder, scrollToLatest);
        });
    }

    public void updateTitleAsync(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 1894, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // Skipped when the layout has no title view; otherwise the title is built and set on the
        // UI thread.
        if (this.titleView != null) {
            ThreadUtils.runOnUiThread(() -> {
                updateTitle(conversation);
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1916, new Class[]{View.class}).isSupported) {
            return;
        }
        if (v.getId() == Ids.tv_enter_chat_page) {
            // Only the enter-chat view acts. A finished B2C or C2B conversation is first restarted
            // through the service, and this screen closes only when that succeeds. A finished
            // conversation of any other direction is opened directly after setExtraInt2(1). An
            // unfinished one opens the chat and closes this screen at once.
            if (this.conversation.getStatus() == ConversationStatus.FINISH) {
                if (this.conversation.getDirection() == ConversationDirection.B2C || this.conversation.getDirection() == ConversationDirection.C2B) {
                    requestRestartChat();
                    return;
                } else {
                    this.conversation.setExtraInt2(1);
                    openChatPage(this.conversation);
                    finish();
                    return;
                }
            }
            openChatPage(this.conversation);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1891, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Both bars use the implus_white color with light-mode icons. On Vanilla Ice Cream and
        // later, BarColorUtil sets both bars and fits the bar text color; below that, only the
        // navigation bar is set here.
        getWindow().setStatusBarColor(getResources().getColor(Colors.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        // Registered before any load so that message-click events reach the onEvent handlers
        // below; onDestroy unregisters.
        EventBusHelper.register2(this);
        setContentView(Layouts.implus_activity_history_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(Colors.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(Colors.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(Colors.implus_white, null));
        }
        // Both ends start as loadable; for any search mode other than 2, the branch below turns
        // off newer paging and the first-load flow.
        this.hasMoreNewer = true;
        this.hasMoreOlder = true;
        this.conversation = (Conversation) getIntent().getParcelableExtra("conversation");
        this.searchMode = getIntent().getIntExtra("search_mode", 0);
        this.keyWord = getIntent().getStringExtra("key_word");
        this.messages = new ArrayList<>();
        // The search keyword is stored on the conversation as extraStr1 before initRecyclerView
        // passes this conversation to the adapter.
        this.conversation.setExtraStr1(this.keyWord);
        this.backView = (ImageView) FindViewUtils.findView(this, Ids.iv_back);
        if (this.backView != null) {
            this.backView.setOnClickListener(view -> SearchDetailActivity.this.onBackClick(view));
        }
        this.titleView = (TextView) FindViewUtils.findView(this, Ids.tv_title);
        this.enterChatView = (TextView) FindViewUtils.findView(this, Ids.tv_enter_chat_page);
        if (this.enterChatView != null) {
            this.enterChatView.setOnClickListener(this);
        }
        updateTitleAsync(this.conversation);
        initRecyclerView();
        // Group info is requested for every conversation type, and its list is handed to the
        // adapter's members through onCachedMessagesLoaded.
        IMPlusClient.getService(GroupApi.class).loadGroupInfo(this.conversation.getPartnerId(), (code, list, msg) -> {
            onCachedMessagesLoaded(code, list, msg);
        });
        // Search mode 2 starts at the conversation's last message and walks newer, then older,
        // through the first-load flow. Any other mode loads one history page through
        // onLatestMessagesLoaded with no newer paging.
        if (this.searchMode == 2) {
            loadNewerMessages(this.conversation, MessageUtils.getMsgTime(this.conversation.getLastMsg()));
        } else {
            this.hasMoreNewer = false;
            this.firstLoad = false;
            loadHistory(this.conversation);
        }
        // Group conversations also start member paging at page 1 with page size 100.
        if (this.conversation != null && this.conversation.getType() == ConversationType.GROUP) {
            loadMessages(1, 100);
        }
        // Runs last because it needs conversation and enterChatView from above.
        refreshActiveButton();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1914, new Class[0]).isSupported) {
            return;
        }
        super.onDestroy();
        // Balances register2 in onCreate so the bus stops delivering events to this activity once
        // it is destroyed.
        EventBusHelper.unregister2(this);
    }

    @Subscribe
    public void onEvent(ImageMessageClickEvent event) {
        // Ignores events without an image message; the gallery is built from this screen's own
        // messages, not from the event.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1909, new Class[]{ImageMessageClickEvent.class}).isSupported || event == null || event.message == null || !(event.message.getContent() instanceof ImageMessage)) {
            return;
        }
        showImageGallery(event.message, event.thumbView);
    }

    @Subscribe
    public void onEvent(VideoPlayEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1910, new Class[]{VideoPlayEvent.class}).isSupported || event == null || event.bindMessage == null || !(event.bindMessage.getContent() instanceof VideoMessage)) {
            return;
        }
        // Opens the video player page with looping off, and only when resolveVideoUrl finds a
        // source; the event's cover URL is passed along.
        String finalUrl = resolveVideoUrl(event.bindMessage.getMessageDirection(), event);
        if (finalUrl != null) {
            Intent intent = new Intent(this, CTVideoPlayerActivity.class);
            CTVideoPlayerPagerParams params = new CTVideoPlayerPagerParams();
            params.videoUrl = finalUrl;
            params.coverImageUrl = event.coverUrl;
            params.isNotLooping = true;
            intent.putExtra("params", params);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(LocationMessageClickEvent event) {
        // Passes coordinates, POI name and country to LocationShowActivity as the Latitude,
        // Longitude, Address and Country extras.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1912, new Class[]{LocationMessageClickEvent.class}).isSupported || event.message == null) {
            return;
        }
        LocationMessage locationMessage = event.message;
        Intent intent = new Intent(this, LocationShowActivity.class);
        intent.putExtra("Latitude", locationMessage.getLat());
        intent.putExtra("Longitude", locationMessage.getLng());
        intent.putExtra("Address", locationMessage.getPoiname());
        intent.putExtra("Country", locationMessage.getCountry());
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(FileMessageClickEvent event) {
        // Only file events whose message has this conversation's partner id open a preview; events
        // from other conversations are ignored.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1913, new Class[]{FileMessageClickEvent.class}).isSupported || event == null || event.chatMessage == null || !TextUtils.equals(event.chatMessage.getPartnerId(), this.conversation.getPartnerId())) {
            return;
        }
        FileMessage fileMessage = (FileMessage) event.chatMessage.getContent();
        if (fileMessage == null) {
            return;
        }
        // The preview gets the file name, URL, size and local path, the message id and local id,
        // and the event's right flag as EXTRA_IS_SELF.
        Intent intent = new Intent(this, FilePreviewActivity.class);
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_NAME, fileMessage.getFileName());
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_URL, fileMessage.getFileUrl());
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_SIZE, fileMessage.getFileSize());
        intent.putExtra(FilePreviewActivity.EXTRA_FILE_PATH, fileMessage.getFilePath());
        intent.putExtra(FilePreviewActivity.EXTRA_MSG_ID, event.chatMessage.getMessageId());
        intent.putExtra(FilePreviewActivity.EXTRA_LOCAL_ID, event.chatMessage.getLocalId());
        intent.putExtra(FilePreviewActivity.EXTRA_IS_SELF, event.right);
        startActivity(intent);
    }
}
