/*
 * Brings the local chat store back in step with the server after a reconnect.
 * loadHistoryUntilInited records the newest local sync times and then sets a volatile flag.
 * startGetP2PHistory and startGetGroupHistory poll that flag before they send asynchronous
 * MessageAPI requests. Their callbacks parse raw XML stanzas into IMMessage objects, set direction
 * and read state, store them, and rebuild recent conversations, posting EventBus events. Friend
 * requests and robot or platform info follow separate callback paths. All state is static and
 * shared, and startGetGroupHistory clears groupTuples, so each group fetch needs a fresh
 * loadHistoryUntilInited first.
 */
package com.vallalia.im.base.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.BatchGroupHistoryMessageResult;
import com.vallalia.im.base.jsonbean.HongbaoBroadcast;
import com.vallalia.im.base.jsonbean.InviteInfo;
import com.vallalia.im.base.jsonbean.MultiOfflineMsgResult;
import com.vallalia.im.base.jsonbean.OfflineSingleMsgResult;
import com.vallalia.im.base.jsonbean.RequestRobotInfo;
import com.vallalia.im.base.jsonbean.RobotInfoResult;
import com.vallalia.im.base.jsonbean.ThirdRequestMsgJson;
import com.vallalia.im.base.module.BuddyRequest;
import com.vallalia.im.base.module.Dictionary;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.IMMessageWrapper;
import com.vallalia.im.base.module.PublishPlatform;
import com.vallalia.im.base.module.PublishPlatformNews;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.module.TupleModel;
import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Message;
import com.vallalia.im.base.org.jivesoftware.smack.util.PacketParserUtils;
import com.vallalia.im.base.presenter.model.IBuddyRequestDatamodel;
import com.vallalia.im.base.presenter.model.IDictionaryDataModel;
import com.vallalia.im.base.presenter.model.IMessageRecordDataModel;
import com.vallalia.im.base.presenter.model.IPublishPlatformDataModel;
import com.vallalia.im.base.presenter.model.IPublishPlatformNewsDataModel;
import com.vallalia.im.base.presenter.model.IRecentConvDataModel;
import com.vallalia.im.base.presenter.model.impl.BuddyRequestDataModel;
import com.vallalia.im.base.presenter.model.impl.DictionaryDataModel;
import com.vallalia.im.base.presenter.model.impl.MessageRecordDataModel;
import com.vallalia.im.base.presenter.model.impl.PublishPlatformDataModel;
import com.vallalia.im.base.presenter.model.impl.PublishPlatformNewsDataModel;
import com.vallalia.im.base.presenter.model.impl.RecentConvDataModel;
import com.vallalia.im.base.protocol.MessageAPI;
import com.vallalia.im.base.protocol.Protocol;
import com.vallalia.im.base.protocol.ProtocolCallback;
import com.vallalia.im.base.protocol.RobotAPI;
import com.vallalia.im.core.ImGlobals;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static members and nested callbacks, so every caller works on the same sync state and
 * the same data model instances.
 */
public class ReloadDataAfterReconnect {
    private static final String logTag = "ReloadDataAfterReconnect";
    /**
     * Epoch milliseconds used as the "since" time for the offline P2P fetch; only
     * loadHistoryUntilInited assigns it.
     */
    private static long lastSyncTime;
    /**
     * Per-group key and last-time string as read from local storage. startGetGroupHistory merges
     * it with the caller's list and then sets it to null.
     */
    private static List<TupleModel> groupTuples;
    /**
     * Package-visible so the nested callbacks can write through the same model instances.
     */
    static final IMessageRecordDataModel messageRecordModel = new MessageRecordDataModel();
    static final IRecentConvDataModel recentConvModel = new RecentConvDataModel();
    private static final IPublishPlatformNewsDataModel platformNewsModel = new PublishPlatformNewsDataModel();
    static final IDictionaryDataModel dictionaryModel = new DictionaryDataModel();

    /**
     * Volatile so threads spinning in the start methods see the write made by the loading thread,
     * along with the fields assigned before it.
     */
    private static volatile boolean historyReady = false;

    /**
     * Uses the stored friend-request time as the lower bound; FriendRequestsCallback moves that
     * mark forward after a successful reply.
     */
    public static void startGetFriendRequests() {
        Protocol.getInviteInfo(CurrentPreference.getInstance().getUserId(), CurrentPreference.getInstance().getFriendRequestTime(), new FriendRequestsCallback());
    }

    public static void startGetP2PHistory() {
        // Polls every 50 ms with no timeout, so the calling thread blocks until
        // loadHistoryUntilInited has finished on some other thread.
        while (!historyReady) {
            SystemClock.sleep(50);
        }
        // Both requests are asynchronous. The read-status sync is sent before the offline fetch,
        // and their replies are handled in separate callbacks.
        getReadedP2PMessage();
        getAllOfflineP2PMsg(QtalkStringUtils.userId2Jid(CurrentPreference.getInstance().getUserId()), lastSyncTime);
    }

    public static void startGetGroupHistory(List<TupleModel> tuples) {
        while (!historyReady) {
            SystemClock.sleep(50);
        }
        // In debug builds, waits for the full name to load, since preHandleMulti compares
        // nicknames against it. The break at i == 300 comes after 299 sleeps, about 15 seconds.
        int i=1;
        while ((ImGlobals.debugEnabled) && TextUtils.isEmpty(CurrentPreference.getInstance().getFullName())) {
            SystemClock.sleep(50);
            i++;
            if(i==300){
                break;
            }
        }
        // Gives up without fetching if the name is still missing; groupTuples is then left
        // unchanged rather than cleared.
        if((ImGlobals.debugEnabled) && TextUtils.isEmpty(CurrentPreference.getInstance().getFullName())){
            return;
        }
        // Merge step. dTuples keeps a copy of the incoming list, and tuples (which the caller owns
        // and this code changes) is cut down to entries not already local. groupTuples then drops
        // groups that are not incoming and gains the new ones. For local {A,B} and incoming {A,C},
        // with A entries equal under TupleModel.equals, the result is {A (local entry), C}.
        List<TupleModel> dTuples = new ArrayList<>(tuples.size());
        dTuples.addAll(tuples);
        tuples.removeAll(groupTuples);
        groupTuples.retainAll(dTuples);
        groupTuples.addAll(tuples);
        final Map<String, Long> params = new HashMap<>();
        for (int j = 0; j < groupTuples.size(); j++) {
            TupleModel tupleModel = groupTuples.get(j);
            // The value must be a numeric millisecond string; anything else throws
            // NumberFormatException here.
            long mLastSyncTime = Long.parseLong(tupleModel.value);
            //if last group sync time is two weeks ago, we use two week ago as a default sync time.
            if (System.currentTimeMillis() - mLastSyncTime >= 1209600000L) {
                mLastSyncTime = System.currentTimeMillis() - 1209600000L;
            }
            // If two tuples share a key, the later one's time overwrites the earlier in the map.
            params.put(tupleModel.key, mLastSyncTime);
        }
        LogUtil.d(logTag, "group size:" + params.size());
        getGoupHistoryMessage(params);
        // Cleared after use, so calling this again without another loadHistoryUntilInited would
        // work on null.
        groupTuples = null;
    }

    public static void loadHistoryUntilInited() {
        // Cleared first so threads waiting in the start methods keep blocking while the snapshot
        // is rebuilt.
        historyReady = false;
        groupTuples = messageRecordModel.getMsgEveryGroup();
        IMMessage lastP2PMsg = messageRecordModel.getLatestSingleMsg("",true);
        PublishPlatformNews lastPFMsg = platformNewsModel.getLatestMsg();
        // Defaults to one hour back (3,600,000 ms) when there is no local single-chat message.
        lastSyncTime = System.currentTimeMillis() - 3600000L;
        if (lastP2PMsg != null) {
            lastSyncTime = lastP2PMsg.getTime().getTime();
        }
        // Takes the later of the P2P time and the newest platform-news time; lastPFMsg is
        // dereferenced without a null check.
        lastSyncTime = Math.max(lastSyncTime, lastPFMsg.latestUpdateTime);
        // Set last, so the volatile write publishes lastSyncTime and groupTuples before any waiter
        // goes on.
        historyReady = true;
    }


    /**
     * Stores a batch with the group or single insert path, then rebuilds a recent-conversation row
     * for every conversation returned by getConversationAdapterData. A null or empty batch skips
     * the insert but still rebuilds; UnreadP2PMessagesCallback relies on that by passing null.
     */
    public static void saveMessageToDatabase(final List<IMMessage> messages, boolean isGroup) {

        if (!ListUtil.isEmpty(messages)) {
            if (isGroup) {
                messageRecordModel.insertMultipleMsg(messages, "");
            } else {
                messageRecordModel.insertSingleMessage(messages, "");
            }
        }

        Map<String, IMMessageWrapper> latestP2PMSgs = messageRecordModel.getConversationAdapterData(isGroup);
        List<RecentConversation> convs = new LinkedList<>();
        for (String id : latestP2PMSgs.keySet()) {
            if (latestP2PMSgs.get(id) != null) {
                IMMessageWrapper wrapper = latestP2PMSgs.get(id);
                IMMessage lastMessage = wrapper.message;
                RecentConversation conv = new RecentConversation();
                conv.setId(id);
                // Loads the stored row into conv first, so fields not set below keep their saved
                // values, and the fields set below replace the stored ones.
                recentConvModel.selectRecentConvById(conv);
                conv.setUnread_msg_cont(wrapper.unreadcount);
                conv.setConversationType(lastMessage.getType());
                conv.setLastMsgTime(lastMessage.getTime().getTime());
                conv.setLastMsg(lastMessage.getBody());
                conv.setMsgType(lastMessage.getMsgType());
                // The sender id is stored as the display name here.
                conv.setFullname(lastMessage.getFromID());
                convs.add(conv);
                // ReceivedHistory is posted only for conversations that still have unread
                // messages, with that conversation's last-message time.
                if (wrapper.unreadcount > 0) {
                    EventBus.getDefault().post(new EventBusEvent.ReceivedHistory(conv.getLastMsgTime(), conv.getId()));
                }
            }
        }
        // All rows are written in one batch, followed by a single HasNewMessageEvent with a null
        // payload.
        recentConvModel.insertRecentConvs(convs);
        EventBus.getDefault().post(new EventBusEvent.HasNewMessageEvent(null));
    }


    public static void getAllOfflineP2PMsg(final String jid, long mLastSyncTime) {
        // Returns at once; the reply is parsed and stored by OfflineP2PMessagesCallback, which
        // keeps jid only for logging.
        MessageAPI.getP2PHistory(jid, mLastSyncTime, new OfflineP2PMessagesCallback(jid));
    }

    static PublishPlatformNews toPlatformNews(IMMessage message) {
        PublishPlatformNews news = new PublishPlatformNews();
        // Changes the passed message too: its conversation id becomes the sender id, and that id
        // becomes the platform id of the news item.
        message.setConversationID(message.getFromID());
        news.id = message.getId();
        news.content = message.getBody();
        news.direction = message.getDirection();
        news.latestUpdateTime = message.getTime().getTime();
        news.msgType = message.getMsgType();
        news.platformXmppId = message.getConversationID();
        // Every converted item gets readTag and state 1, whatever the message's own read flag.
        news.readTag = 1;
        news.state = 1;
        news.extentionFlag = message.getExt();
        return news;
    }

    /**
     * 更新公共号的会话
     */
    static void updatePlatformConversations(List<PublishPlatformNews> platformNewses) {
        // Stores all items first, then keeps one newest item per platform id. Only a strictly
        // later time replaces the kept item, so for times 100, 300, 300 the first 300 wins.
        if (!ListUtil.isEmpty(platformNewses)) {
            IPublishPlatformNewsDataModel newsModel = new PublishPlatformNewsDataModel();
            IPublishPlatformDataModel platformDataModel = new PublishPlatformDataModel();
            newsModel.insertOrUpdateListNews(platformNewses);
            Map<String, PublishPlatformNews> newestPlatformNews = new HashMap<>();
            for (PublishPlatformNews publishPlatformNews : platformNewses) {
                if (newestPlatformNews.containsKey(publishPlatformNews.platformXmppId)) {
                    if (newestPlatformNews.get(publishPlatformNews.platformXmppId).latestUpdateTime < publishPlatformNews.latestUpdateTime) {
                        newestPlatformNews.put(publishPlatformNews.platformXmppId, publishPlatformNews);
                    }
                } else {
                    newestPlatformNews.put(publishPlatformNews.platformXmppId, publishPlatformNews);
                }
            }

            Set<String> listOfKey = newestPlatformNews.keySet();
            for (String publishPlatformId : listOfKey) {
                PublishPlatformNews news = newestPlatformNews.get(publishPlatformId);
                RecentConversation conversation = new RecentConversation();
                // The two robot ids each keep their own conversation row. Every other platform is
                // folded into the single "platform" row.
                if (publishPlatformId.equals(PublishPlatform.RBT_NOTICE) || publishPlatformId.equals(PublishPlatform.RBT_SYSTEM)) {
                    conversation.setId(publishPlatformId);
                    recentConvModel.selectRecentConvById(conversation);
                    // The row is updated only if this news is newer than what it shows. Unread
                    // rises by one per platform per call, not once per message.
                    if (conversation.getLastMsgTime() < news.latestUpdateTime) {
                        conversation.setLastMsg(news.content);
                        conversation.setMsgType(news.msgType);
                        conversation.setConversationType(1024);
                        conversation.setLastMsgTime(news.latestUpdateTime);
                        conversation.setUnread_msg_cont(conversation.getUnread_msg_cont() + 1);
                    }
                } else {
                    conversation.setId("platform");
                    recentConvModel.selectRecentConvById(conversation);
                    if (conversation.getLastMsgTime() < news.latestUpdateTime) {
                        conversation.setLastMsg(news.content);
                        conversation.setMsgType(news.msgType);
                        conversation.setLastMsgTime(news.latestUpdateTime);
                        conversation.setUnread_msg_cont(conversation.getUnread_msg_cont() + 1);
                        conversation.setFullname("公众号");
                        conversation.setConversationType(128);
                    }
                }
                // A local platform record with extension bit 2 set moves the conversation back to
                // the platform's own id, with type 1024.
                PublishPlatform publishPlatform = platformDataModel.selectById(publishPlatformId);
                if (publishPlatform != null) {
                    if ((publishPlatform.getExtentionFlag() & 2) == 2) {
                        conversation.setId(publishPlatformId);
                        conversation.setConversationType(1024);
                    }
                    // Platform-specific rows get name and avatar URL joined by a NUL character as
                    // the display name; the shared "platform" row keeps its fixed name.
                    if (!"platform".equals(conversation.getId())) {
                        conversation.setFullname(publishPlatform.getName() + '\0' + publishPlatform.getGravatarUrl());
                    }
                    recentConvModel.insertRecentConvToLocal(conversation);
                } else {
                    // For an unknown platform, the row is not saved here. RobotInfoCallback stores
                    // it once the robot info reply arrives.
                    conversation.setId(publishPlatformId);
                    String rbtName = QtalkStringUtils.parseLocalpart(publishPlatformId);
                    fetchRobotInfo(rbtName, conversation, platformDataModel);
                }
            }

        }
    }

    private static void fetchRobotInfo(final String rbtName, final RecentConversation conversation, final IPublishPlatformDataModel platformDataModel) {
        List<RequestRobotInfo> list = new ArrayList<>();
        // Sends a one-element request list holding the local part of the platform jid.
        list.add(new RequestRobotInfo(rbtName, 0));
        RobotAPI.getRobotInfo(list, new RobotInfoCallback(conversation, platformDataModel));
    }

    /**
     * F is the sender's user id and must not be null. Own messages get direction 1 and the
     * recipient as conversation id; other messages get direction 0 and keep the parsed
     * conversation id.
     */
    public static void preHandleSingle(IMMessage message, String F) {
        if (F.equals(CurrentPreference.getInstance().getUserId())) {
            message.setDirection(1);
            message.setConversationID(message.getToID());
        } else {
            message.setDirection(0);
        }
    }

    /**
     * N is the sender nickname in the group. A match with the own full name or user id means
     * direction 1. A null N leaves the direction as parsed.
     */
    public static void preHandleMulti(IMMessage message, String N) {
        if (N != null) {
            if (N.equals(CurrentPreference.getInstance().getFullName()) || N.equals(CurrentPreference.getInstance().getUserId())) {
                message.setDirection(1);
            } else {
                message.setDirection(0);
            }
        }
    }

    public static void getGoupHistoryMessage(final Map<String, Long> params) {
        // params maps each group key to the millisecond time to fetch from; replies go to
        // GroupOfflineMessagesCallback.
        MessageAPI.getMultiChatOfflineMsgN(params, new GroupOfflineMessagesCallback());
    }



    public static void getReadedP2PMessage() {
        final List<String> ids = new ArrayList<>();
        // Collects the ids of every locally unread single-chat message; with none, no request is
        // sent.
        for (IMMessage message : messageRecordModel.getUnreadSingelMsg()) {
            ids.add(message.getId());
        }

        if (ids.size() != 0) {

            // The same list is kept by the callback, which compares it with the server's reply.
            MessageAPI.getUnreadP2PMessage(ids, new UnreadP2PMessagesCallback(ids));
        }
    }

    static final class FriendRequestsCallback extends ProtocolCallback.UnitCallback<InviteInfo> {
        @Override
        public void onCompleted(InviteInfo inviteInfo) {
            // Only a reply with ret true and a non-empty list changes anything; an empty reply
            // leaves the stored time as it is.
            if (inviteInfo != null && inviteInfo.ret) {
                if (!ListUtil.isEmpty(inviteInfo.data)) {
                    List<BuddyRequest> requests = new ArrayList<BuddyRequest>(inviteInfo.data.size());
                    // Starts from the stored mark, so the saved time can only move forward.
                    long latestTime = CurrentPreference.getInstance().getFriendRequestTime();
                    int newRequestCount = 0;
                    Iterator<InviteInfo.FriendsInvite> iterator = inviteInfo.data.iterator();
                    while (iterator.hasNext()) {
                        InviteInfo.FriendsInvite nextInvite = iterator.next();
                        BuddyRequest request = new BuddyRequest();
                        request.setId(nextInvite.I);
                        request.setReason(nextInvite.B);
                        request.setStatus(0);
                        int direction = nextInvite.I.equals(CurrentPreference.getInstance().getUserId()) ? 1 : 0;
                        request.setDirection(direction);
                        // For example, T = "5" gives 5,000 ms. A non-numeric T throws here and
                        // stops the whole batch before anything is saved.
                        request.setTime(Long.parseLong(nextInvite.T) * 1000L);// T is in seconds
                        requests.add(request);
                        if (latestTime < request.getTime()) {
                            latestTime = request.getTime();
                        }
                        if (request.getDirection() == 1) {
                            ++newRequestCount;
                        }
                    }
                    IBuddyRequestDatamodel requestDatamodel = new BuddyRequestDataModel();
                    // The advanced mark is saved before the requests are inserted.
                    CurrentPreference.getInstance().setFriendRequestTime(latestTime);
                    CurrentPreference.getInstance().saveExtConfig();
                    requestDatamodel.insertOrUpdateBuddyRequests(requests);
                    //插入request_firend 会话
                    if (newRequestCount > 0) {
                        RecentConversation conversation = new RecentConversation();
                        conversation.setId("request_friends");
                        ReloadDataAfterReconnect.recentConvModel.selectRecentConvById(conversation);
                        conversation.setLastMsgTime(System.currentTimeMillis());
                        conversation.setLastMsg("有新的好友请求");
                        conversation.setFullname("好友请求");
                        conversation.setConversationType(2048);
                        conversation.setMsgType(1);
                        conversation.setUnread_msg_cont(newRequestCount + conversation.getUnread_msg_cont());
                        ReloadDataAfterReconnect.recentConvModel.insertRecentConvToLocal(conversation);
                    }
                }
            }
        }

        /**
         * Nothing is saved on failure, so the next call asks again from the same mark.
         */
        @Override
        public void onFailure() {
        }
    }

    static final class OfflineP2PMessagesCallback extends ProtocolCallback.UnitCallback<OfflineSingleMsgResult> {
        final String jid;

        OfflineP2PMessagesCallback(String jid) {
            this.jid = jid;
        }

        @Override
        public void onCompleted(OfflineSingleMsgResult result) {
            // A null reply or an empty list changes nothing, so recent conversations are not
            // rebuilt either.
            if (result == null || (ListUtil.isEmpty(result.data))) {
                return;
            }

            LogUtil.d("ReloadDataAfterReconnect", this.jid + " p2p message size:" + result.data.size());
            List<IMMessage> messages = new ArrayList<>();
            List<PublishPlatformNews> platformNewsList = new ArrayList<>();
            int i;
            for (i = 0; i < result.data.size(); ++i) {
                OfflineSingleMsgResult.OfflineMsgResult offlineMsgResult = result.data.get(i);
                Message stanza = null;
                try {
                    // Any parse failure leaves stanza null, and the item is skipped.
                    stanza = PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(offlineMsgResult.B));
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SmackException e) {
                    e.printStackTrace();
                }

                if (stanza != null) {
                    // Fills a missing sender or recipient from the F@FH and T@TH fields of the
                    // server record.
                    if (TextUtils.isEmpty(stanza.getFrom())) {
                        stanza.setFrom(offlineMsgResult.F + "@" + offlineMsgResult.FH);
                    }

                    if (TextUtils.isEmpty(stanza.getTo())) {
                        stanza.setTo(offlineMsgResult.T + "@" + offlineMsgResult.TH);
                    }
                    IMMessage message = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(stanza);
                    if (message == null) {
                        continue;
                    }
                    // Types 1024 and 1025 are judged by their HongbaoBroadcast extension. They are
                    // kept, marked read, only when the user is From_User or Open_User. A parse
                    // error or null field is caught, and the message is dropped.
                    if (message.getMsgType() != 1024 && message.getMsgType() != 1025) {
                        ReloadDataAfterReconnect.preHandleSingle(message, offlineMsgResult.F);
                        // Marked read (isRead 0) when the server's R flag is 1, or when the
                        // message was sent by the user.
                        if (offlineMsgResult.R == 1) {
                            message.setIsRead(0);
                        } else if (message.getDirection() == 1) {
                            message.setIsRead(0);
                        }
                    } else {
                        try {
                            HongbaoBroadcast hongbaoBroadcast = JsonUtils.getGson().fromJson(message.getExt(), HongbaoBroadcast.class);
                            if (hongbaoBroadcast.From_User.equals(CurrentPreference.getInstance().getUserId()) || hongbaoBroadcast.Open_User.equals(CurrentPreference.getInstance().getUserId())) {
                                message.setIsRead(0);
                            } else {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    // Anything except type 128 is an ordinary single-chat message. Type 128 goes
                    // to platform news, and message types 6, 9 and 10 are dropped there.
                    if (message.getType() != 128) {
                        //单聊的消息
                        messages.add(message);
                        continue;
                    }
                    if (message.getMsgType() != 6
                            && message.getMsgType() != 9
                            && message.getMsgType() != 10) {
                        // Type 2001 also records a dictionary entry in category 2: key is the
                        // extension's dealid, value is the channel's "cn" entry. An existing key
                        // is left alone, and the news item is added either way.
                        if (message.getMsgType() != 2001) {
                            platformNewsList.add(ReloadDataAfterReconnect.toPlatformNews(message));
                            continue;
                        }
                        if (!TextUtils.isEmpty(message.channelId)) {
                            // ChannelMapType carries the generic HashMap<String, String> type that
                            // Gson needs for this parse.
                            HashMap channelMap = JsonUtils.getGson().fromJson(message.channelId, new ChannelMapType(this).getType());
                            if (channelMap.containsKey("cn")) {
                                if (!TextUtils.isEmpty(message.getExt())) {
                                    String dealid = (JsonUtils.getGson().fromJson(message.getExt(), ThirdRequestMsgJson.class)).dealid;
                                    if (!ReloadDataAfterReconnect.dictionaryModel.isExistKey(2, dealid)) {
                                        List<Dictionary> dicts = new ArrayList<Dictionary>(1);
                                        Dictionary dict = new Dictionary();
                                        dict.category = 2;
                                        dict.key = dealid;
                                        dict.value = (String) channelMap.get("cn");
                                        dicts.add(dict);
                                        ReloadDataAfterReconnect.dictionaryModel.insertOrUpdateDicts(dicts);
                                    }
                                }
                            }
                        }
                        platformNewsList.add(ReloadDataAfterReconnect.toPlatformNews(message));
                    }
                }
            }

            // Both run even when the lists are empty; saveMessageToDatabase still rebuilds
            // single-chat recents.
            ReloadDataAfterReconnect.saveMessageToDatabase(messages, false);
            ReloadDataAfterReconnect.updatePlatformConversations(platformNewsList);
        }

        @Override
        public void onFailure() {
        }
    }

    /**
     * Subclassing TypeToken keeps the generic map type at runtime so Gson can read it.
     */
    static class ChannelMapType extends TypeToken<HashMap<String, String>> {
        final OfflineP2PMessagesCallback outer;

        ChannelMapType(OfflineP2PMessagesCallback callback) {
            this.outer = callback;
        }
    }

    /**
     * Builds a PublishPlatform from the first robot in the reply and completes the conversation
     * row that updatePlatformConversations left unsaved.
     */
    static final class RobotInfoCallback extends ProtocolCallback.UnitCallback<RobotInfoResult> {
        final RecentConversation conversation;
        final IPublishPlatformDataModel model;

        RobotInfoCallback(RecentConversation conversation, IPublishPlatformDataModel model) {
            this.conversation = conversation;
            this.model = model;
        }

        @Override
        public void onCompleted(RobotInfoResult result) {
            // Needs ret true and a non-empty list; otherwise the conversation is never saved.
            if (result.ret && !ListUtil.isEmpty(result.data)) {
                List<RobotInfoResult.RobotItemResult> rbtrt = result.data;
                if (rbtrt.size() > 0) {
                    RobotInfoResult.RobotItemResult value = rbtrt.get(0);
                    PublishPlatform platform = new PublishPlatform();
                    if (value.rbt_name != null) {
                        platform.setId(QtalkStringUtils.userId2Jid(value.rbt_name));
                    }
                    if (value.rbt_body != null) {
                        RobotInfoResult.RobotBody body = value.rbt_body;
                        if (body.robotDesc != null) {
                            platform.setDescription(body.robotDesc);
                        }
                        if (body.headerurl != null) {
                            platform.setGravatarUrl(body.headerurl);
                        }
                        if (body.robotCnName != null) {
                            platform.setName(body.robotCnName);
                        }
                        platform.setPublishPlatformInfo(JsonUtils.getGson().toJson(value.rbt_body, RobotInfoResult.RobotBody.class));
                    } else {
                        platform.setName(value.rbt_name);
                    }
                    // Flag 3 includes bit 2, so on later passes updatePlatformConversations finds
                    // this platform locally and gives it its own row with type 1024.
                    platform.setExtentionFlag(3);
                    // Display name is name, a NUL character, then avatar URL, the same format
                    // updatePlatformConversations uses for known platforms.
                    this.conversation.setFullname(platform.getName() + '\0' + platform.getGravatarUrl());
                    if (value.rbt_body != null && !value.rbt_body.replayable) {
                        // A robot marked non-replayable gets platform type 4.
                        platform.setPublishPlatformType(4);
                    }

                    // rawhtml adds bit 8 (3 | 8 = 11) and gives conversation type 3072; otherwise
                    // the type is 1024.
                    if (value.rbt_body != null && value.rbt_body.rawhtml) {
                        platform.setExtentionFlag(platform.getExtentionFlag() | 8);
                        this.conversation.setConversationType(3072);
                    } else {
                        this.conversation.setConversationType(1024);
                    }
                    // The platform is stored before the conversation, so later lookups by this id
                    // find it.
                    this.model.insertOrUpdatePublishPlatform(platform);
                    ReloadDataAfterReconnect.recentConvModel.insertRecentConvToLocal(this.conversation);
                }
            }
        }

        @Override
        public void onFailure() {
        }
    }

    static final class GroupOfflineMessagesCallback extends ProtocolCallback.UnitCallback<BatchGroupHistoryMessageResult> {
        @Override
        public void onCompleted(BatchGroupHistoryMessageResult result) {
            // A null reply or an empty list returns without touching storage.
            if ((result == null) || (ListUtil.isEmpty(result.data))) {
                return;
            }

            List<IMMessage> messages = new ArrayList<>();
            Iterator<BatchGroupHistoryMessageResult.BatchGroupHistoryMsgData> iterator = result.data.iterator();
            // The loop ends only when the groups run out; that branch saves every collected
            // message in one group batch.
            while (true) {
                if (!iterator.hasNext()) {
                    ReloadDataAfterReconnect.saveMessageToDatabase(messages, true);
                    return;
                }

                BatchGroupHistoryMessageResult.BatchGroupHistoryMsgData groupData = iterator.next();
                String groupId = groupData.ID + "@conference." + groupData.Domain;
                // Messages at or before this time count as read.
                long readTime = groupData.Time;
                Iterator<MultiOfflineMsgResult> msgIterator = groupData.Msg.iterator();
                while (msgIterator.hasNext()) {
                    MultiOfflineMsgResult iteratorItem = msgIterator.next();
                    if (!TextUtils.isEmpty(iteratorItem.B)) {
                        Message stanza = null;
                        try {
                            stanza = PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(iteratorItem.B));
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (SmackException e) {
                            e.printStackTrace();
                        }

                        if (stanza != null) {
                            // The sender is always rewritten to groupId/N, so preHandleMulti and
                            // the parser see the nickname as the resource.
                            stanza.setFrom(groupId + "/" + iteratorItem.N);
                            if (TextUtils.isEmpty(stanza.getTo())) {
                                stanza.setTo(groupId);
                            }

                            IMMessage message = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(stanza);
                            if (message == null) {
                                // A stanza the parser cannot map is skipped; the remaining
                                // messages still go through.
                                continue;
                            }

                            if (message.getMsgType() != 1024 && message.getMsgType() != 1025) {
                                ReloadDataAfterReconnect.preHandleMulti(message, iteratorItem.N);
                                // messages up to the group's read time, and own messages, count as read
                                if (readTime >= message.getTime().getTime() || message.getDirection() == 1) {
                                    message.setIsRead(0);
                                }
                            } else {
                                try {
                                    HongbaoBroadcast hongbaoBroadcast = JsonUtils.getGson().fromJson(message.getExt(), HongbaoBroadcast.class);
                                    if (hongbaoBroadcast.From_User.equals(CurrentPreference.getInstance().getUserId()) || hongbaoBroadcast.Open_User.equals(CurrentPreference.getInstance().getUserId())) {
                                        message.setIsRead(0);
                                    } else {
                                        continue;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            // Forced to the group jid, whatever the parser set.
                            message.setConversationID(groupId);
                            messages.add(message);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure() {
        }
    }

    static final class UnreadP2PMessagesCallback extends ProtocolCallback.UnitCallback<List<String>> {
        /**
         * Ids sent to the server, in the same order as getReadedP2PMessage collected them.
         */
        final List ids;

        UnreadP2PMessagesCallback(List list) {
            this.ids = list;
        }

        @Override
        public void onCompleted(List<String> result) {
            if (result != null) {
                // Equal sizes are treated as nothing to update, so no rows change.
                if (result.size() != this.ids.size()) {
                    StringBuilder builder = new StringBuilder();
                    // Builds a SQL condition from ids missing in the reply. For ids [a,b,c] and
                    // result [b], the condition is "id in ('a','c')".
                    builder.append("id in (");
                    Iterator<String> iterator = this.ids.iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        if (!result.contains(id)) {
                            // quotes are doubled so an id cannot leave the SQL string literal
                            builder.append("'").append(id.replace("'", "''")).append("',");
                        }
                    }

                    // If no id was appended, the builder still ends at '(', and there is nothing
                    // to update.
                    if (builder.charAt(builder.length() - 1) == '(') {
                        return;
                    }
                    // Removes the trailing comma left after the last id.
                    builder.deleteCharAt(builder.length() - 1);
                    StringBuilder condition = builder.append(")");
                    ReloadDataAfterReconnect.messageRecordModel.updateSingleMsg(condition.toString());
                    // A null batch inserts nothing but rebuilds single-chat recents so unread
                    // counts match the update.
                    ReloadDataAfterReconnect.saveMessageToDatabase(null, false);
                }
            }
        }

        @Override
        public void onFailure() {
        }
    }
}
