package com.vallalia.im.base.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.RequestRobotInfo;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.IMMessageWrapper;
import com.vallalia.im.base.module.PublishPlatform;
import com.vallalia.im.base.module.PublishPlatformNews;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.module.TupleModel;
import com.vallalia.im.base.presenter.model.IDictionaryDataModel;
import com.vallalia.im.base.presenter.model.IMessageRecordDataModel;
import com.vallalia.im.base.presenter.model.IPublishPlatformDataModel;
import com.vallalia.im.base.presenter.model.IPublishPlatformNewsDataModel;
import com.vallalia.im.base.presenter.model.IRecentConvDataModel;
import com.vallalia.im.base.presenter.model.impl.DictionaryDataModel;
import com.vallalia.im.base.presenter.model.impl.MessageRecordDataModel;
import com.vallalia.im.base.presenter.model.impl.PublishPlatformDataModel;
import com.vallalia.im.base.presenter.model.impl.PublishPlatformNewsDataModel;
import com.vallalia.im.base.presenter.model.impl.RecentConvDataModel;
import com.vallalia.im.base.protocol.MessageAPI;
import com.vallalia.im.base.protocol.Protocol;
import com.vallalia.im.base.protocol.RobotAPI;
import com.vallalia.im.core.ImGlobals;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers used after a reconnect. They fetch friend requests and offline one-to-one and
 * group history, store them, and rebuild the recent-conversation list. All state is static and
 * shared between calls.
 */
public class ReloadDataAfterReconnect {
    private static final String logTag = "ReloadDataAfterReconnect";
    private static long lastSyncTime;
    private static List<TupleModel> groupTuples;
    static final IMessageRecordDataModel messageRecordModel = new MessageRecordDataModel();
    static final IRecentConvDataModel recentConvModel = new RecentConvDataModel();
    private static final IPublishPlatformNewsDataModel platformNewsModel = new PublishPlatformNewsDataModel();
    static final IDictionaryDataModel dictionaryModel = new DictionaryDataModel();

    /**
     * Set to true by loadHistoryUntilInited once lastSyncTime and groupTuples are computed. Both
     * history starters spin on this flag.
     */
    private static volatile boolean historyReady = false;

    public static void startGetFriendRequests() {
        Protocol.getInviteInfo(CurrentPreference.getInstance().getUserId(), CurrentPreference.getInstance().getFriendRequestTime(), new ReloadDataAfterReconnect$1());
    }

    /**
     * Blocks the calling thread in 50 ms steps until loadHistoryUntilInited has finished. It then
     * syncs read states of local unread messages and fetches offline one-to-one messages since
     * lastSyncTime.
     */
    public static void startGetP2PHistory() {
        while (!historyReady) {
            SystemClock.sleep(50);
        }
        getReadedP2PMessage();
        getAllOfflineP2PMsg(QtalkStringUtils.userId2Jid(CurrentPreference.getInstance().getUserId()), lastSyncTime);
    }

    /**
     * Blocks until history is ready. In debug builds it also waits up to about 300 x 50 ms = 15 s
     * for the full name, which preHandleMulti uses to recognise own group messages.
     */
    public static void startGetGroupHistory(List<TupleModel> tuples) {
        while (!historyReady) {
            SystemClock.sleep(50);
        }
        int i=1;
        while ((ImGlobals.debugEnabled) && TextUtils.isEmpty(CurrentPreference.getInstance().getFullName())) {
            SystemClock.sleep(50);
            i++;
            if(i==300){
                break;
            }
        }
        // In debug builds, if the name is still empty the group fetch is skipped entirely.
        if((ImGlobals.debugEnabled) && TextUtils.isEmpty(CurrentPreference.getInstance().getFullName())){
            return;
        }
        // The caller's list is changed in place: tuples loses every entry already in groupTuples.
        // groupTuples keeps only stored entries that also appear in the request, then gains the
        // requested ones it lacked.
        List<TupleModel> dTuples = new ArrayList<>(tuples.size());
        dTuples.addAll(tuples);
        tuples.removeAll(groupTuples);
        groupTuples.retainAll(dTuples);
        groupTuples.addAll(tuples);
        final Map<String, Long> params = new HashMap<>();
        for (int j = 0; j < groupTuples.size(); j++) {
            TupleModel tupleModel = groupTuples.get(j);
            // Each tuple value must be a decimal millisecond timestamp, or parseLong throws
            // NumberFormatException.
            long mLastSyncTime = Long.parseLong(tupleModel.value);
            //if last group sync time is two weeks ago, we use two week ago as a default sync time.
            if (System.currentTimeMillis() - mLastSyncTime >= 1209600000L) {
                // 1209600000 ms is 14 x 24 x 3600 x 1000, so a group last synced 20 days ago is
                // fetched from exactly 14 days ago.
                mLastSyncTime = System.currentTimeMillis() - 1209600000L;
            }
            params.put(tupleModel.key, mLastSyncTime);
        }
        LogUtil.d(logTag, "group size:" + params.size());
        getGoupHistoryMessage(params);
        // groupTuples serves one group fetch only, so loadHistoryUntilInited must run again before
        // the next call.
        groupTuples = null;
    }

    /**
     * Reads local state to choose where fetching resumes. historyReady is cleared first so waiting
     * threads block while the values are recomputed.
     */
    public static void loadHistoryUntilInited() {
        historyReady = false;
        groupTuples = messageRecordModel.getMsgEveryGroup();
        IMMessage lastP2PMsg = messageRecordModel.getLatestSingleMsg("",true);
        PublishPlatformNews lastPFMsg = platformNewsModel.getLatestMsg();
        // With no local one-to-one message, the default start is one hour ago (3600000 ms).
        lastSyncTime = System.currentTimeMillis() - 3600000L;
        if (lastP2PMsg != null) {
            lastSyncTime = lastP2PMsg.getTime().getTime();
        }
        // Takes the later of the newest single message and the newest public-platform news. For
        // example, times 1000 and 5000 give a sync start of 5000.
        lastSyncTime = Math.max(lastSyncTime, lastPFMsg.latestUpdateTime);
        historyReady = true;
    }


    /**
     * Inserts the messages, skipping a null or empty list. It then rebuilds the recent
     * conversations of every group or single chat from the database, not only the new ones. A null
     * list therefore just refreshes the conversations.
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
                // The fields set below override whatever selectRecentConvById fills into conv.
                // Fields not set here keep their stored values.
                recentConvModel.selectRecentConvById(conv);
                conv.setUnread_msg_cont(wrapper.unreadcount);
                conv.setConversationType(lastMessage.getType());
                conv.setLastMsgTime(lastMessage.getTime().getTime());
                conv.setLastMsg(lastMessage.getBody());
                conv.setMsgType(lastMessage.getMsgType());
                conv.setFullname(lastMessage.getFromID());
                convs.add(conv);
                if (wrapper.unreadcount > 0) {
                    // One ReceivedHistory event is posted per conversation with unread messages,
                    // then a single HasNewMessageEvent for the whole batch.
                    EventBus.getDefault().post(new EventBusEvent.ReceivedHistory(conv.getLastMsgTime(), conv.getId()));
                }
            }
        }
        recentConvModel.insertRecentConvs(convs);
        EventBus.getDefault().post(new EventBusEvent.HasNewMessageEvent(null));
    }


    public static void getAllOfflineP2PMsg(final String jid, long mLastSyncTime) {
        MessageAPI.getP2PHistory(jid, mLastSyncTime, new ReloadDataAfterReconnect$2(jid));
    }

    /**
     * Has a side effect on the message: its conversation id becomes the sender, and that sender id
     * is what lands in platformXmppId.
     */
    static PublishPlatformNews toPlatformNews(IMMessage message) {
        PublishPlatformNews news = new PublishPlatformNews();
        message.setConversationID(message.getFromID());
        news.id = message.getId();
        news.content = message.getBody();
        news.direction = message.getDirection();
        news.latestUpdateTime = message.getTime().getTime();
        news.msgType = message.getMsgType();
        news.platformXmppId = message.getConversationID();
        news.readTag = 1;
        news.state = 1;
        news.extentionFlag = message.getExt();
        return news;
    }

    /**
     * 更新公共号的会话
     */
    static void updatePlatformConversations(List<PublishPlatformNews> platformNewses) {
        // All news is stored first. Then only the newest item per platform is kept by
        // latestUpdateTime; on a tie the first one seen stays.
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
                // Notice and system robots each get their own conversation. Every other platform
                // shares the single "platform" conversation. Unread grows by one per platform, and
                // only when its news is newer than the stored last time.
                if (publishPlatformId.equals(PublishPlatform.RBT_NOTICE) || publishPlatformId.equals(PublishPlatform.RBT_SYSTEM)) {
                    conversation.setId(publishPlatformId);
                    recentConvModel.selectRecentConvById(conversation);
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
                PublishPlatform publishPlatform = platformDataModel.selectById(publishPlatformId);
                if (publishPlatform != null) {
                    // Extension-flag bit 2 moves the platform out of the shared conversation into
                    // one under its own id, with type 1024.
                    if ((publishPlatform.getExtentionFlag() & 2) == 2) {
                        conversation.setId(publishPlatformId);
                        conversation.setConversationType(1024);
                    }
                    // The full name packs the name and avatar URL separated by a NUL character, so
                    // readers must split on '\0'.
                    if (!"platform".equals(conversation.getId())) {
                        conversation.setFullname(publishPlatform.getName() + '\0' + publishPlatform.getGravatarUrl());
                    }
                    recentConvModel.insertRecentConvToLocal(conversation);
                } else {
                    // An unknown platform is treated as a robot named by the id's local part. Its
                    // conversation is saved only once the robot info arrives.
                    conversation.setId(publishPlatformId);
                    String rbtName = QtalkStringUtils.parseLocalpart(publishPlatformId);
                    fetchRobotInfo(rbtName, conversation, platformDataModel);
                }
            }

        }
    }

    private static void fetchRobotInfo(final String rbtName, final RecentConversation conversation, final IPublishPlatformDataModel platformDataModel) {
        List<RequestRobotInfo> list = new ArrayList<>();
        list.add(new RequestRobotInfo(rbtName, 0));
        RobotAPI.getRobotInfo(list, new ReloadDataAfterReconnect$3(conversation, platformDataModel));
    }

    /**
     * F is the sender's user id. Own messages get direction 1 and the recipient as conversation
     * id; others get direction 0, and their conversation id is left as is.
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
     * N is the sender's nick. Matching either the own full name or user id marks the message as
     * own. A null N leaves the direction untouched.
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
        MessageAPI.getMultiChatOfflineMsgN(params, new ReloadDataAfterReconnect$4());
    }



    /**
     * Sends the ids of local unread single messages to the server. No request is made when there
     * are none.
     */
    public static void getReadedP2PMessage() {
        final List<String> ids = new ArrayList<>();
        for (IMMessage message : messageRecordModel.getUnreadSingelMsg()) {
            ids.add(message.getId());
        }

        if (ids.size() != 0) {

            MessageAPI.getUnreadP2PMessage(ids, new ReloadDataAfterReconnect$5(ids));
        }
    }
}
