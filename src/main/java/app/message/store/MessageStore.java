/*
 * Stores chat messages in a greenDAO table and converts between the Message model and the
 * MessageEntity row through toEntity and toMessage. Callers get the single lazily created instance
 * from getInstance. Rows are found by local id, by server message id, or by a lower-cased
 * conversation id, and many lookups treat an empty or "-1" id as absent. Most update methods share
 * one shape: query the matching rows, change one field, then write one row with update or several
 * with updateInTx. getMessageHistory sets two static translate flags, and later toMessage calls
 * read them to decide whether to attach a stored translation. Every method except the private
 * constructor first calls PatchProxy.proxy; when the returned result is marked supported, the
 * method returns that result, or simply returns, without running its own body.
 */
package app.message.store;

import android.common.lib.logcat.L;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.database.dao.MessageDao;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.CardMessage;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.SystemMessage;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;
import com.ctrip.implus.lib.sdkenum.MessageReadStatus;
import com.ctrip.implus.lib.sdkenum.MessageReceiptStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.sdkenum.MessageType;
import com.ctrip.implus.lib.sdkenum.SystemMessageType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import com.ctrip.implus.lib.database.entity.MessageEntity;
import app.i18n.ChatSettings;

/**
 * Singleton store with no instance fields, so everything it keeps lives in the database or in the
 * static fields below. getReadSession and getWriteSession are not declared here and come through
 * BaseStore; some queries use the read session and others the write session, while inserts,
 * updates and deletes use the write session.
 */
public class MessageStore extends BaseStore {
    /**
     * Assigned once by getInstance on first use and never cleared or replaced in this class.
     */
    private static MessageStore instance;
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class. This class
     * never assigns it; its value is set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written only by getMessageHistory, and only when ConversationManager returns a Conversation
     * for the partner. Read by toMessage. Because it is static, toMessage calls made through
     * getMessage, getLatestMessage or getCitedMessages see whatever value the last history load
     * left here, and false before any load.
     */
    private static boolean translateSupported;
    /**
     * Written from ChatSettings on every getMessageHistory call that finds rows. toMessage
     * attaches a stored translation only when this flag and translateSupported are both true, so
     * the two flags act together as one switch.
     */
    private static boolean translateEnabled;

    /**
     * Declared synchronized, so two threads that reach the first call at the same time cannot each
     * create an instance. The proxy check runs inside the lock as well.
     */
    public static synchronized MessageStore getInstance() {
        // When the proxy result is supported, its result is returned as the instance and the lazy
        // creation below is skipped. Every other method here follows the same pattern with its own
        // arguments and argument types.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4591, new Class[0]);
        if (proxy.isSupported) {
            return (MessageStore) proxy.result;
        }
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private MessageStore() {
    }

    /**
     * Returns null rather than an empty list for an empty or "-1" id. toEntity stores "-1" for
     * every message without a server id, so querying "-1" would match all of those unrelated rows
     * at once.
     */
    private List<MessageEntity> queryByMessageId(String messageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageId}, this, changeQuickRedirect, false, 4592, new Class[]{String.class});
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (TextUtils.isEmpty(messageId) || StringUtils.isEquals("-1", messageId)) {
            return null;
        }
        // Returns every row with this id, possibly more than one. saveMessage branches on that
        // count, so this method does not reduce the result to a single row.
        return getWriteSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(messageId)).list();
    }

    /**
     * Same contract as queryByMessageId, but on the local id column. saveMessage and
     * replaceMessage call the two lookups in an order chosen by the message direction.
     */
    private List<MessageEntity> queryByLocalId(String localId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{localId}, this, changeQuickRedirect, false, 4593, new Class[]{String.class});
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A "-1" local id is rejected for the same reason as in queryByMessageId: toEntity writes
        // "-1" for every message without a local id.
        if (TextUtils.isEmpty(localId) || StringUtils.isEquals("-1", localId)) {
            return null;
        }
        return getWriteSession().getMessageDao().queryBuilder().where(MessageDao.Properties.LocalId.eq(localId)).list();
    }

    /**
     * Upserts one message and returns the row id from insert, or -1. The merge path also leaves rowId
     * at -1, so -1 alone does not mean nothing was written. A null message, an empty partner id or
     * null content (toEntity returns null) gives -1.
     */
    public long saveMessage(Message message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4594, new Class[]{Message.class});
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        L.d("enter insertMessage method");
        // Starts at -1 and changes only when one of the two insert calls below runs and returns a
        // row id.
        long rowId = -1;
        // The partner id is required even though this method never looks rows up by partner.
        // toEntity copies it, lower-cased, into the row.
        if (message == null || TextUtils.isEmpty(message.getPartnerId())) {
            L.w("insertMessage; param is null");
            return -1;
        }
        try {
            List<MessageEntity> list;
            // For SEND the local id is tried first. For any other direction, including null, the
            // message id is tried first. The other id is used only when the first lookup returns
            // null or an empty list, for example when the first id is empty or "-1".
            if (message.getMessageDirection() == MessageDirection.SEND) {
                list = queryByLocalId(message.getLocalId());
                if (CollectionUtils.isEmpty(list)) {
                    list = queryByMessageId(message.getMessageId());
                }
            } else {
                list = queryByMessageId(message.getMessageId());
                if (CollectionUtils.isEmpty(list)) {
                    list = queryByLocalId(message.getLocalId());
                }
            }
            // Three outcomes. No match inserts a fresh row. Exactly one match merges direction and
            // status into that row and keeps its other columns. Two or more matches are all
            // replaced by one new row built from the message.
            if (CollectionUtils.isEmpty(list)) {
                // A new row is written only if at least one id passes MessageUtils.effectiveID.
                // With neither id effective, nothing is inserted and -1 is returned.
                if (MessageUtils.effectiveID(message.getLocalId()) || MessageUtils.effectiveID(message.getMessageId())) {
                    MessageEntity entity = toEntity(message);
                    if (entity == null) {
                        return -1;
                    }
                    rowId = getWriteSession().getMessageDao().insert(entity);
                }
            } else if (list.size() == 1) {
                // The merge path edits the stored entity in place. Content, time, cite info and
                // other columns keep their stored values; only id, direction and statuses can
                // change.
                MessageEntity messageEntity = list.get(0);
                if (messageEntity == null) {
                    return -1;
                }
                // The incoming server id is adopted only when the stored id is empty or "-1" and
                // the incoming one is neither. A real stored id is never overwritten here, and a
                // placeholder never replaces a real one. For example, stored "-1" with incoming
                // "123" becomes "123", while stored "123" with incoming "456" stays "123".
                if ((TextUtils.isEmpty(messageEntity.getMessageId()) || StringUtils.isEquals("-1", messageEntity.getMessageId())) && !TextUtils.isEmpty(message.getMessageId()) && !StringUtils.isEquals("-1", message.getMessageId())) {
                    messageEntity.setMessageId(message.getMessageId());
                }
                // A null direction is stored as SEND, the same default toEntity uses.
                messageEntity.setMessageDirection((message.getMessageDirection() != null ? message.getMessageDirection() : MessageDirection.SEND).getValue());
                // A stored SELF_REVOKE send status is kept unless the incoming status is also
                // SELF_REVOKE. For example, stored SELF_REVOKE with incoming SENT stays
                // SELF_REVOKE, stored SENT with incoming FAILED becomes FAILED, and stored SENT
                // with incoming null becomes SENT through the default.
                if (messageEntity.getSendStatus() != MessageSendStatus.SELF_REVOKE.getValue() || message.getSendStatus() == MessageSendStatus.SELF_REVOKE) {
                    messageEntity.setSendStatus((message.getSendStatus() != null ? message.getSendStatus() : MessageSendStatus.SENT).getValue());
                }
                // Same rule for a stored SYSTEM_REVOKE read status, with null becoming READ. The
                // row is then written whether or not this condition holds.
                if (messageEntity.getReadStatus() != MessageReadStatus.SYSTEM_REVOKE.getValue() || message.getReadStatus() == MessageReadStatus.SYSTEM_REVOKE) {
                    messageEntity.setReadStatus((message.getReadStatus() != null ? message.getReadStatus() : MessageReadStatus.READ).getValue());
                }
                getWriteSession().getMessageDao().update(messageEntity);
            } else if (MessageUtils.effectiveID(message.getLocalId()) || MessageUtils.effectiveID(message.getMessageId())) {
                // The replacement row is built before anything is deleted, so a message with null
                // content returns -1 and leaves the duplicate rows as they were.
                MessageEntity newEntity = toEntity(message);
                if (newEntity == null) {
                    return -1;
                }
                // deleteInTx removes every matched row in one transaction, and the insert then
                // adds the single replacement. Any row id from before is gone afterwards.
                getWriteSession().getMessageDao().deleteInTx(list);
                rowId = getWriteSession().getMessageDao().insert(newEntity);
            }
            // This guard keeps serialMessageContent from being called on a null content. Content
            // may be null here when a match was found and merged, because the merge path never
            // needs it.
            if (message.getContent() != null) {
                L.d("exit insertMessage method; result = " + message.getContent().serialMessageContent());
            }
            L.d("exit insertMessage method; result = " + rowId);
        } catch (Exception e) {
            // Any exception is caught and passed to L.exception. The caller then sees only rowId,
            // which is still -1 unless an insert had already returned a row id.
            L.exception(e);
        }
        return rowId;
    }

    /**
     * Answers whether any row exists for the partner, using count() so no rows are loaded. There
     * is no try block, so a query error reaches the caller.
     */
    public boolean hasMessages(String partnerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId}, this, changeQuickRedirect, false, 4600, new Class[]{String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(partnerId)) {
            return false;
        }
        // Partner ids are lower-cased before they are compared with the conversation id column.
        // Every conversation-id query in this class does the same, so a mixed-case id matches the
        // same rows.
        String lowerCase = StringUtils.toLowerCase(partnerId);
        QueryBuilder<MessageEntity> queryBuilder = getReadSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.ConversationId.eq(lowerCase));
        return queryBuilder.count() > 0;
    }

    /**
     * Checks one id column only. When the local id is non-empty it alone is queried and the
     * message id is ignored; the message id is used only when the local id is empty. Query errors
     * reach the caller.
     */
    public boolean hasMessage(String localId, String messageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{localId, messageId}, this, changeQuickRedirect, false, 4597, new Class[]{String.class, String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(localId) && TextUtils.isEmpty(messageId)) {
            return false;
        }
        QueryBuilder<MessageEntity> queryBuilder = getReadSession().getMessageDao().queryBuilder();
        if (!TextUtils.isEmpty(localId)) {
            queryBuilder.where(MessageDao.Properties.LocalId.eq(localId));
        } else if (!TextUtils.isEmpty(messageId)) {
            queryBuilder.where(MessageDao.Properties.MsgId.eq(messageId));
        }
        return queryBuilder.count() > 0;
    }

    /**
     * Finds the rows whose ExtraStr1 column equals messageId and converts each one. z selects
     * which field of each result's cite info is set: true sets status to "2", false sets visible
     * to "0". Only the returned objects change; nothing is written back to the database.
     */
    public List<Message> getCitedMessages(String messageId, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageId, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4628, new Class[]{String.class, Boolean.TYPE});
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        try {
            // This lookup is on ExtraStr1, not on the cite id column that toEntity fills from
            // getCiteMsgId.
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.ExtraStr1.eq(messageId)).list();
            if (list != null && list.size() != 0) {
                ArrayList messages = new ArrayList();
                for (MessageEntity messageEntity : list) {
                    Message message = toMessage(messageEntity);
                    if (z) {
                        message.getCiteInfo().setStatus("2");
                    } else {
                        message.getCiteInfo().setVisible("0");
                    }
                    messages.add(message);
                }
                return messages;
            }
            // An empty id, no matching rows or any exception all give null, never an empty list,
            // so callers must null-check.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the subset of the given message ids that already have a row. Ids that fail
     * effectiveID are dropped first, and the HashSet drops duplicates. A null or all-invalid input
     * gives an empty set without a query.
     */
    public Set<String> filterExistingIds(Collection<String> collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, this, changeQuickRedirect, false, 4598, new Class[]{Collection.class});
        if (proxy.isSupported) {
            return (Set) proxy.result;
        }
        HashSet candidateIds = new HashSet();
        if (collection == null) {
            return candidateIds;
        }
        for (String messageId : collection) {
            if (MessageUtils.effectiveID(messageId)) {
                candidateIds.add(messageId);
            }
        }
        if (candidateIds.isEmpty()) {
            return candidateIds;
        }
        HashSet existingIds = new HashSet();
        // The set is copied into a list so it can be cut into index ranges with subList.
        ArrayList idList = new ArrayList(candidateIds);
        int i = 0;
        try {
            // 分批查询，每批最多 900 个 id
            while (i < idList.size()) {
                // end is capped at the list size. For example, 2000 ids are queried as the ranges
                // 0 to 900, 900 to 1800 and 1800 to 2000, which is three queries.
                int end = Math.min(i + 900, idList.size());
                List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.in(idList.subList(i, end))).list();
                if (list != null) {
                    for (MessageEntity messageEntity : list) {
                        // Only effective ids taken from the returned rows are added. Each row
                        // matched an id from the batch, so the result stays a subset of
                        // candidateIds.
                        if (messageEntity != null && MessageUtils.effectiveID(messageEntity.getMessageId())) {
                            existingIds.add(messageEntity.getMessageId());
                        }
                    }
                }
                // Advancing i to end moves on to the next batch; when end equals the list size the
                // loop stops.
                i = end;
            }
        } catch (Exception e) {
            L.exception(e);
            // On any error the whole candidate set is returned, including ids from batches that
            // had already succeeded, so every valid input id is reported as existing.
            existingIds.addAll(candidateIds);
        }
        return existingIds;
    }

    /**
     * Returns one stored message by local id or, failing that, by message id. Null is returned for
     * no match, for ids that are empty or "-1", and on any exception.
     */
    public Message getMessage(String localId, String messageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{localId, messageId}, this, changeQuickRedirect, false, 4603, new Class[]{String.class, String.class});
        if (proxy.isSupported) {
            return (Message) proxy.result;
        }
        if (TextUtils.isEmpty(localId) && TextUtils.isEmpty(messageId)) {
            return null;
        }
        try {
            QueryBuilder<MessageEntity> queryBuilder = getWriteSession().getMessageDao().queryBuilder();
            // The local id takes precedence. An empty or "-1" local id falls through to the
            // message id, and when both are placeholders null is returned without a query.
            if (!TextUtils.isEmpty(localId) && !StringUtils.isEquals("-1", localId)) {
                queryBuilder.where(MessageDao.Properties.LocalId.eq(localId));
            } else if (!TextUtils.isEmpty(messageId) && !StringUtils.isEquals("-1", messageId)) {
                queryBuilder.where(MessageDao.Properties.MsgId.eq(messageId));
            } else {
                return null;
            }
            // limit(1) stops unique() from throwing when several rows share the id. No order is
            // set, so which of those rows comes back is up to the database.
            queryBuilder.limit(1);
            // toMessage returns null for a null entity, so no match yields null here.
            return toMessage(queryBuilder.build().unique());
        } catch (Exception e) {
            L.exception(e);
            return null;
        }
    }

    /**
     * Messages of one partner, newest first. beforeTime > 0 keeps only messages at or before that time, and
     * limit > 0 caps the count. An empty partner id searches all partners. Returns null rather than an
     * empty list when nothing matches or on error.
     */
    public List<Message> getMessageHistory(String partnerId, long beforeTime, int limit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId, new Long(beforeTime), new Integer(limit)}, this, changeQuickRedirect, false, 4602, new Class[]{String.class, Long.TYPE, Integer.TYPE});
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        try {
            QueryBuilder<MessageEntity> queryBuilder = getWriteSession().getMessageDao().queryBuilder();
            // Each filter is added only when its argument is usable. With an empty partner id,
            // beforeTime 0 and limit 0, every stored message is loaded.
            if (!TextUtils.isEmpty(partnerId)) {
                queryBuilder.where(MessageDao.Properties.ConversationId.eq(StringUtils.toLowerCase(partnerId)));
            }
            if (beforeTime > 0) {
                // le makes beforeTime inclusive, so a message stored exactly at beforeTime is
                // returned again. Callers paging backwards may see that boundary row twice.
                queryBuilder.where(MessageDao.Properties.MsgTime.le(beforeTime));
            }
            // Sorted by MsgTime descending before the limit applies. For example, limit 20 with
            // beforeTime T returns the 20 newest rows at or before T.
            queryBuilder.orderDesc(MessageDao.Properties.MsgTime);
            if (limit > 0) {
                queryBuilder.limit(limit);
            }
            List<MessageEntity> list = queryBuilder.build().list();
            if (list != null && list.size() > 0) {
                ArrayList messages = new ArrayList();
                // 读取翻译开关，toMessage 据此决定是否带出译文
                translateEnabled = ChatSettings.getInstance().isTranslateEnabled();
                // getConversation receives the partner id as given, not lower-cased. When it
                // returns null, translateSupported keeps whatever an earlier call set.
                Conversation conversation = ConversationManager.getInstance().getConversation(partnerId);
                if (conversation != null) {
                    translateSupported = ChatSettings.getInstance().isTranslateSupported(conversation.getBizType());
                }
                // Conversion runs only after both flags are set, so every message on this page
                // gets the same translation decision.
                for (MessageEntity messageEntity : list) {
                    messages.add(toMessage(messageEntity));
                }
                return messages;
            }
        } catch (Exception e) {
            L.exception(e);
            // Besides L.exception, the exception message is passed to
            // LogTraceUtils.logLoadMsgException before the method falls through to return null.
            LogTraceUtils.logLoadMsgException(e.getMessage());
        }
        return null;
    }

    /**
     * Unlike saveMessage, this never merges. Any rows found under the message's ids are deleted
     * and a fresh row is inserted from the message, so stored values such as a SELF_REVOKE send
     * status are not kept. Returns the new row id, or -1.
     */
    public long replaceMessage(Message message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4595, new Class[]{Message.class});
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        long rowId = -1;
        if (message == null || TextUtils.isEmpty(message.getPartnerId())) {
            L.w("insertMessage; param is null");
            return -1;
        }
        try {
            List<MessageEntity> list;
            // Same direction-based lookup order as saveMessage: local id first for SEND, message
            // id first otherwise.
            if (message.getMessageDirection() == MessageDirection.SEND) {
                list = queryByLocalId(message.getLocalId());
                if (CollectionUtils.isEmpty(list)) {
                    list = queryByMessageId(message.getMessageId());
                }
            } else {
                list = queryByMessageId(message.getMessageId());
                if (CollectionUtils.isEmpty(list)) {
                    list = queryByLocalId(message.getLocalId());
                }
            }
            // Nothing happens unless one id passes effectiveID. The content check comes before the
            // delete, so a message with null content returns -1 and leaves the old rows in place.
            if (MessageUtils.effectiveID(message.getLocalId()) || MessageUtils.effectiveID(message.getMessageId())) {
                if (message.getContent() == null) {
                    return -1;
                }
                if (!CollectionUtils.isEmpty(list)) {
                    // deleteInTx removes all matches in one transaction. The insert in
                    // insertNewMessage then runs as a separate write.
                    getWriteSession().getMessageDao().deleteInTx(list);
                }
                rowId = insertNewMessage(message);
            }
        } catch (Exception e) {
            L.exception(e);
        }
        return rowId;
    }

    /**
     * Converts and inserts with no lookup of its own, so it can add a second row for ids that are
     * already stored. replaceMessage deletes matching rows before calling it. Returns the insert's
     * row id, or -1 when toEntity gives null.
     */
    private long insertNewMessage(Message message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4596, new Class[]{Message.class});
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        MessageEntity entity = toEntity(message);
        if (entity == null) {
            return -1;
        }
        return getWriteSession().getMessageDao().insert(entity);
    }

    /**
     * messageId is the new message id and localId the local id to look up. Every row with that local id
     * gets the new id; several rows are written in one transaction through updateInTx.
     */
    public boolean updateMessageId(String messageId, String localId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageId, localId}, this, changeQuickRedirect, false, 4606, new Class[]{String.class, String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // A "-1" local id is rejected because toEntity stores "-1" for every message without a
        // local id, so renaming by it would touch all of those rows. The new message id is only
        // checked for emptiness.
        if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(localId) || StringUtils.isEquals("-1", localId)) {
            return false;
        }
        try {
            // The rows are read through the read session but written through the write session
            // below.
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.LocalId.eq(localId)).list();
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            // One match is written with update and several with updateInTx, so a batch is written
            // in one transaction. updateSendStatus, updateSendTime, updateAudioContent,
            // updateContent, updatePlayStatus and updateTranslation use the same split.
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    messageEntity.setMessageId(messageId);
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setMessageId(messageId);
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
            // True means at least one row matched. Every matching row, however many, gets the same
            // message id.
            return true;
        } catch (Exception e) {
            L.exception(e);
            return false;
        }
    }

    /**
     * Here the message id is tried before the local id. updateReadStatus and
     * updateReceiptStatus take the same argument order but try the local id first.
     */
    public boolean updateSendStatus(MessageSendStatus messageSendStatus, String localId, String messageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageSendStatus, localId, messageId}, this, changeQuickRedirect, false, 4605, new Class[]{MessageSendStatus.class, String.class, String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // && binds tighter than ||, so this returns false when the status is null or when both ids
        // are empty.
        if (messageSendStatus == null || TextUtils.isEmpty(localId) && TextUtils.isEmpty(messageId)) {
            return false;
        }
        try {
            List<MessageEntity> list = null;
            // An effective message id wins. The local id is used only when the message id is empty
            // or "-1". When both are placeholders, list stays null and the next check returns
            // false.
            if (!TextUtils.isEmpty(messageId) && !StringUtils.isEquals("-1", messageId)) {
                list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(messageId)).list();
            } else if (!TextUtils.isEmpty(localId) && !StringUtils.isEquals("-1", localId)) {
                list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.LocalId.eq(localId)).list();
            }
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    messageEntity.setSendStatus(messageSendStatus.getValue());
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setSendStatus(messageSendStatus.getValue());
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
            return true;
        } catch (Exception e) {
            L.exception(e);
            return false;
        }
    }

    /**
     * Sets the stored MessageTime of every row with this local id. A non-positive time, an empty
     * or "-1" id, or a supported proxy result all return before any query. Errors are passed to
     * L.exception and nothing tells the caller.
     */
    public void updateSendTime(long sendTime, String localId) {
        if (PatchProxy.proxy(new Object[]{new Long(sendTime), localId}, this, changeQuickRedirect, false, 4618, new Class[]{Long.TYPE, String.class}).isSupported || sendTime <= 0 || TextUtils.isEmpty(localId) || StringUtils.isEquals("-1", localId)) {
            return;
        }
        try {
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.LocalId.eq(localId)).list();
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    // MessageTime is the one time column. toMessage exposes it as sendTime for
                    // SEND rows and as receivedTime for other rows, so this also changes
                    // receivedTime for a non-SEND row with this local id.
                    messageEntity.setMessageTime(sendTime);
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setMessageTime(sendTime);
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
        } catch (Exception e) {
            L.exception(e);
        }
    }

    /**
     * The local id takes precedence over the message id. Returns false when no row
     * matches.
     */
    public boolean updateReadStatus(MessageReadStatus messageReadStatus, String localId, String messageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageReadStatus, localId, messageId}, this, changeQuickRedirect, false, 4610, new Class[]{MessageReadStatus.class, String.class, String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (messageReadStatus == null || TextUtils.isEmpty(localId) && TextUtils.isEmpty(messageId)) {
            return false;
        }
        try {
            // Unlike updateSendStatus, this query is built from the write session.
            QueryBuilder<MessageEntity> queryBuilder = getWriteSession().getMessageDao().queryBuilder();
            if (!TextUtils.isEmpty(localId) && !StringUtils.isEquals("-1", localId)) {
                queryBuilder.where(MessageDao.Properties.LocalId.eq(localId));
            } else if (!TextUtils.isEmpty(messageId) && !StringUtils.isEquals("-1", messageId)) {
                queryBuilder.where(MessageDao.Properties.MsgId.eq(messageId));
            } else {
                // Both ids empty or "-1" returns false without a query.
                return false;
            }
            List<MessageEntity> list = queryBuilder.list();
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                messageEntity.setReadStatus(messageReadStatus.getValue());
                getWriteSession().getMessageDao().update(messageEntity);
            } else if (list.size() > 1) {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setReadStatus(messageReadStatus.getValue());
                    }
                }
                // Several rows are written in one transaction. The list.size() > 1 test always
                // holds here, because empty and single-row lists were handled above.
                getWriteSession().getMessageDao().updateInTx(list);
            }
            return true;
        } catch (Exception e) {
            L.exception(e);
            return false;
        }
    }

    /**
     * Sets the receipt status on every row matching the local id or, when the local id is empty or
     * "-1", the message id. Returns true only when at least one row matched; no match, unusable
     * ids or an exception give false.
     */
    public boolean updateReceiptStatus(MessageReceiptStatus messageReceiptStatus, String localId, String messageId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageReceiptStatus, localId, messageId}, this, changeQuickRedirect, false, 4611, new Class[]{MessageReceiptStatus.class, String.class, String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (messageReceiptStatus == null || TextUtils.isEmpty(localId) && TextUtils.isEmpty(messageId)) {
            return false;
        }
        try {
            QueryBuilder<MessageEntity> queryBuilder = getWriteSession().getMessageDao().queryBuilder();
            if (!TextUtils.isEmpty(localId) && !StringUtils.isEquals("-1", localId)) {
                queryBuilder.where(MessageDao.Properties.LocalId.eq(localId));
            } else if (!TextUtils.isEmpty(messageId) && !StringUtils.isEquals("-1", messageId)) {
                queryBuilder.where(MessageDao.Properties.MsgId.eq(messageId));
            } else {
                return false;
            }
            List<MessageEntity> list = queryBuilder.list();
            // Unlike updateReadStatus, the empty case is the fall-through to return false, not an
            // early return; the result is the same.
            if (CollectionUtils.isNotEmpty(list)) {
                if (list.size() == 1) {
                    MessageEntity messageEntity = list.get(0);
                    messageEntity.setReceiptStatus(messageReceiptStatus.getValue());
                    getWriteSession().getMessageDao().update(messageEntity);
                } else if (list.size() > 1) {
                    for (MessageEntity messageEntity : list) {
                        if (messageEntity != null) {
                            messageEntity.setReceiptStatus(messageReceiptStatus.getValue());
                        }
                    }
                    getWriteSession().getMessageDao().updateInTx(list);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            L.exception(e);
            return false;
        }
    }

    /**
     * Marks as READ the partner's rows whose message id compares at or below messageId. Rows already
     * READ or in either revoke state are excluded, so revoke marks survive. There is no try block,
     * so query errors reach the caller; each row is updated on its own.
     */
    public void markReadBefore(String partnerId, String messageId) {
        if (PatchProxy.proxy(new Object[]{partnerId, messageId}, this, changeQuickRedirect, false, 4609, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        // An empty partner id or message id makes the call a silent no-op, since the method
        // returns void.
        if (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(messageId)) {
            String lowerCase = StringUtils.toLowerCase(partnerId);
            AbstractDao dao = getWriteSession().getMessageDao();
            QueryBuilder queryBuilder = dao.queryBuilder().where(MessageDao.Properties.ConversationId.eq(lowerCase)).where(MessageDao.Properties.MsgId.le(messageId));
            Property readStatus = MessageDao.Properties.ReadStatus;
            // The where calls are combined with AND: same conversation, message id at or below the
            // given one, and read status not READ, OTHER_REVOKE or SYSTEM_REVOKE.
            List list = queryBuilder.where(readStatus.notEq(MessageReadStatus.READ.getValue())).where(readStatus.notEq(MessageReadStatus.OTHER_REVOKE.getValue())).where(readStatus.notEq(MessageReadStatus.SYSTEM_REVOKE.getValue())).list();
            if (CollectionUtils.isNotEmpty(list)) {
                for (MessageEntity messageEntity : (List<MessageEntity>) list) {
                    messageEntity.setReadStatus(MessageReadStatus.READ.getValue());
                    dao.update(messageEntity);
                }
            }
        }
    }

    /**
     * Sets read status READ on all of the partner's rows, except rows already READ or in
     * OTHER_REVOKE or SYSTEM_REVOKE, so revoked rows keep their mark. Returns true even when
     * nothing needed changing; false only for an empty id or an exception.
     */
    public boolean markAllRead(String partnerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId}, this, changeQuickRedirect, false, 4608, new Class[]{String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(partnerId)) {
            return false;
        }
        try {
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.ConversationId.eq(StringUtils.toLowerCase(partnerId))).where(MessageDao.Properties.ReadStatus.notEq(MessageReadStatus.READ.getValue())).where(MessageDao.Properties.ReadStatus.notEq(MessageReadStatus.OTHER_REVOKE.getValue())).where(MessageDao.Properties.ReadStatus.notEq(MessageReadStatus.SYSTEM_REVOKE.getValue())).list();
            if (list != null && list.size() > 0) {
                for (MessageEntity messageEntity : list) {
                    messageEntity.setReadStatus(MessageReadStatus.READ.getValue());
                    // Each row is written with its own update call rather than one updateInTx, so
                    // a failure partway leaves the earlier rows already marked READ.
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            }
            return true;
        } catch (Exception e) {
            L.e(e.getMessage());
            L.exception(e);
            return false;
        }
    }

    /**
     * Selects the partner's rows whose receipt status is not READ, then sets the field used by
     * each conversation type. GROUP rows get receipt status READ and SINGLE rows get read status
     * READ. Rows of any other type are left unchanged but still written back. Returns false when
     * no row qualifies.
     */
    public boolean markConversationRead(String partnerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId}, this, changeQuickRedirect, false, 4612, new Class[]{String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(partnerId)) {
            return false;
        }
        try {
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.ConversationId.eq(StringUtils.toLowerCase(partnerId))).where(MessageDao.Properties.ReceiptStatus.notEq(MessageReceiptStatus.READ.getValue())).list();
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            for (MessageEntity messageEntity : list) {
                if (messageEntity != null) {
                    // intValue() unboxes the stored conversation type. The comparison is with the
                    // enum's numeric value, the same value toEntity stores, where a null type
                    // defaults to GROUP.
                    if (ConversationType.GROUP.getValue() == messageEntity.getConversationType().intValue()) {
                        messageEntity.setReceiptStatus(MessageReceiptStatus.READ.getValue());
                    } else if (ConversationType.SINGLE.getValue() == messageEntity.getConversationType().intValue()) {
                        messageEntity.setReadStatus(MessageReadStatus.READ.getValue());
                    }
                }
            }
            // All selected rows are written in one updateInTx, including rows whose type matched
            // neither branch.
            getWriteSession().getMessageDao().updateInTx(list);
            return true;
        } catch (Exception e) {
            L.e(e.getMessage());
            L.exception(e);
            return false;
        }
    }

    /**
     * Deletes the single row that matches both the lower-cased conversation id and the local id,
     * then reports SUCCESS whether or not such a row existed. unique() throws if several rows
     * match; that lands in the catch, and the callback gets FAILED.
     */
    public void deleteMessage(String partnerId, String localId, ResultCallBack<Boolean> resultCallBack) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId, localId, resultCallBack}, this, changeQuickRedirect, false, 4627, new Class[]{String.class, String.class, ResultCallBack.class});
        if (proxy.isSupported) {
            return;
        }
        // Both ids are required. With a callback, a missing id reports FAILED with result false
        // and returns.
        if ((TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(localId)) && resultCallBack != null) {
            resultCallBack.onResult(ResultCallBack.StatusCode.FAILED, false, null);
            return;
        }
        try {
            MessageEntity messageEntity = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.ConversationId.eq(StringUtils.toLowerCase(partnerId))).where(MessageDao.Properties.LocalId.eq(localId)).unique();
            if (messageEntity != null) {
                getWriteSession().getMessageDao().delete(messageEntity);
            }
            if (resultCallBack != null) {
                resultCallBack.onResult(ResultCallBack.StatusCode.SUCCESS, true, null);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
            L.exception(e);
            if (resultCallBack != null) {
                resultCallBack.onResult(ResultCallBack.StatusCode.FAILED, false, null);
            }
        }
    }

    /**
     * Deletes the row for each id in turn, skipping empty and "-1" ids. Rows deleted before a
     * later id throws stay deleted, for example when unique() finds two rows for one id; the
     * callback then gets FAILED.
     */
    public void deleteMessages(List<String> messageIds, ResultCallBack<Boolean> resultCallBack) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageIds, resultCallBack}, this, changeQuickRedirect, false, 4626, new Class[]{List.class, ResultCallBack.class});
        if (proxy.isSupported) {
            return;
        }
        if ((messageIds == null || messageIds.size() == 0) && resultCallBack != null) {
            resultCallBack.onResult(ResultCallBack.StatusCode.FAILED, false, null);
            return;
        }
        try {
            for (String messageId : messageIds) {
                if (!TextUtils.isEmpty(messageId) && !StringUtils.isEquals("-1", messageId)) {
                    // unique() expects at most one row per message id. Each id costs one read and,
                    // if a row is found, one separate delete; nothing is batched.
                    MessageEntity messageEntity = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(messageId)).unique();
                    if (messageEntity != null) {
                        getWriteSession().getMessageDao().delete(messageEntity);
                    }
                }
            }
            if (resultCallBack != null) {
                resultCallBack.onResult(ResultCallBack.StatusCode.SUCCESS, true, null);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
            L.exception(e);
            if (resultCallBack != null) {
                resultCallBack.onResult(ResultCallBack.StatusCode.FAILED, false, null);
            }
        }
    }

    /**
     * Counts only rows whose read status is exactly UNREAD, so rows in revoke states are not
     * counted. Returns 0 for an empty id or on error; the error is passed to L.exception.
     */
    public long getUnreadCount(String partnerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId}, this, changeQuickRedirect, false, 4620, new Class[]{String.class});
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        long count = 0;
        if (TextUtils.isEmpty(partnerId)) {
            return 0;
        }
        try {
            count = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.ConversationId.eq(StringUtils.toLowerCase(partnerId))).where(MessageDao.Properties.ReadStatus.eq(MessageReadStatus.UNREAD.getValue())).count();
        } catch (Exception e) {
            L.exception(e);
        }
        return count;
    }

    /**
     * Returns the newest row by MsgTime for the partner, or across all partners when the id is
     * empty. limit(1) keeps unique() from throwing. Rows with the same MsgTime are not ordered
     * further here, unlike in getLatestMessageId.
     */
    public Message getLatestMessage(String partnerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId}, this, changeQuickRedirect, false, 4624, new Class[]{String.class});
        if (proxy.isSupported) {
            return (Message) proxy.result;
        }
        try {
            QueryBuilder<MessageEntity> queryBuilder = getWriteSession().getMessageDao().queryBuilder();
            if (!TextUtils.isEmpty(partnerId)) {
                queryBuilder.where(MessageDao.Properties.ConversationId.eq(StringUtils.toLowerCase(partnerId)));
            }
            queryBuilder.orderDesc(MessageDao.Properties.MsgTime);
            queryBuilder.limit(1);
            return toMessage(queryBuilder.build().unique());
        } catch (Exception e) {
            L.e(e.getMessage());
            L.exception(e);
            return null;
        }
    }

    /**
     * Orders by MsgTime and then by Id, both descending, so of two rows with the same time the one
     * with the larger Id wins. If that newest row's message id fails effectiveID, for example "-1"
     * on an unsent message, null is returned; older rows are not checked.
     */
    public String getLatestMessageId(final String partnerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId}, this, changeQuickRedirect, false, 4599, new Class[]{String.class});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(partnerId)) {
            return null;
        }
        try {
            MessageEntity messageEntity = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.ConversationId.eq(StringUtils.toLowerCase(partnerId))).orderDesc(MessageDao.Properties.MsgTime, MessageDao.Properties.Id).limit(1).unique();
            if (messageEntity != null && MessageUtils.effectiveID(messageEntity.getMessageId())) {
                return messageEntity.getMessageId();
            }
            return null;
        } catch (Exception e) {
            L.exception(e);
            return null;
        }
    }

    /**
     * Replaces the serialized content of every row with this message id with audioMessage's
     * serialization. The stored MsgType is not touched, so the row keeps whatever type it had.
     */
    public boolean updateAudioContent(String messageId, AudioMessage audioMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageId, audioMessage}, this, changeQuickRedirect, false, 4615, new Class[]{String.class, AudioMessage.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The "-1" test comes first here, but the order does not matter, since every check returns
        // false.
        if (StringUtils.isEquals("-1", messageId) || TextUtils.isEmpty(messageId) || audioMessage == null) {
            return false;
        }
        try {
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(messageId)).list();
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    messageEntity.setContent(audioMessage.serialMessageContent());
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setContent(audioMessage.serialMessageContent());
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
            return true;
        } catch (Exception e) {
            L.e(e.getMessage());
            L.exception(e);
            return false;
        }
    }

    /**
     * The stored content is read back as a
     * VideoMessage; if it is not one, the cast throws and false is returned. The result is also
     * false when several rows share the local id, because unique() throws.
     */
    public boolean updateVideoUrl(String localId, String url, String cover) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{localId, url, cover}, this, changeQuickRedirect, false, 4617, new Class[]{String.class, String.class, String.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cover) || TextUtils.isEmpty(localId) || TextUtils.equals("-1", localId)) {
            return false;
        }
        try {
            // build().unique() throws when more than one row shares the local id. A "-1" id never
            // reaches this query, so rows stored without a local id cannot match.
            MessageEntity messageEntity = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.LocalId.eq(localId)).build().unique();
            if (messageEntity != null) {
                // The stored JSON is parsed, the two fields are set, and the whole content is
                // serialized again, so other video fields keep their parsed values.
                VideoMessage videoMessage = (VideoMessage) VideoMessage.obtainMessageContent(messageEntity.getContent());
                videoMessage.setUrl(url);
                videoMessage.setCover(cover);
                messageEntity.setContent(videoMessage.serialMessageContent());
                getWriteSession().getMessageDao().update(messageEntity);
                return true;
            }
            return false;
        } catch (Exception e) {
            L.exception(e);
            return false;
        }
    }

    /**
     * Overwrites the content column with any MessageContent's serialization but leaves MsgType as
     * stored. toMessage therefore parses the new content with the parser chosen by the old type;
     * changing a message's kind needs MsgType updated as well.
     */
    public boolean updateContent(String messageId, MessageContent messageContent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageId, messageContent}, this, changeQuickRedirect, false, 4616, new Class[]{String.class, MessageContent.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (StringUtils.isEquals("-1", messageId) || TextUtils.isEmpty(messageId) || messageContent == null) {
            return false;
        }
        try {
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(messageId)).list();
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    messageEntity.setContent(messageContent.serialMessageContent());
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setContent(messageContent.serialMessageContent());
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
            return true;
        } catch (Exception e) {
            L.exception(e);
            return false;
        }
    }

    /**
     * Matches by message id only. Empty and "-1" ids are rejected.
     */
    public boolean updatePlayStatus(String messageId, MessagePlayStatus messagePlayStatus) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageId, messagePlayStatus}, this, changeQuickRedirect, false, 4614, new Class[]{String.class, MessagePlayStatus.class});
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(messageId) || StringUtils.isEquals("-1", messageId) || messagePlayStatus == null) {
            return false;
        }
        try {
            // Only the PlayStatus column changes. toMessage reads it back with
            // MessagePlayStatus.statusOfValue.
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(messageId)).list();
            if (CollectionUtils.isEmpty(list)) {
                return false;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    messageEntity.setPlayStatus(messagePlayStatus.getValue());
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setPlayStatus(messagePlayStatus.getValue());
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
            return true;
        } catch (Exception e) {
            L.exception(e);
            return false;
        }
    }

    /**
     * Overwrites direction, send status and read status on every row matching the message's id,
     * with the same null defaults as toEntity: SEND, SENT and READ. Unlike saveMessage's merge, a
     * stored SELF_REVOKE or SYSTEM_REVOKE is not protected. The message id is tried before the
     * local id.
     */
    public void updateMessageStatus(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4601, new Class[]{Message.class}).isSupported) {
            return;
        }
        L.d("enter updateMessageStatus method");
        // Precedence makes this: return when the message is null, when the partner id is empty, or
        // when both ids are empty.
        if (message == null || TextUtils.isEmpty(message.getPartnerId()) || TextUtils.isEmpty(message.getMessageId()) && TextUtils.isEmpty(message.getLocalId())) {
            L.w("updateMessageStatus; param is null");
            return;
        }
        try {
            List<MessageEntity> list = null;
            // If both ids are non-empty but "-1", list stays null and the method returns without
            // writing.
            if (!TextUtils.isEmpty(message.getMessageId()) && !StringUtils.isEquals("-1", message.getMessageId())) {
                list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(message.getMessageId())).list();
            } else if (!TextUtils.isEmpty(message.getLocalId()) && !StringUtils.isEquals("-1", message.getLocalId())) {
                list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.LocalId.eq(message.getLocalId())).list();
            }
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    messageEntity.setMessageDirection((message.getMessageDirection() == null ? MessageDirection.SEND : message.getMessageDirection()).getValue());
                    messageEntity.setSendStatus((message.getSendStatus() == null ? MessageSendStatus.SENT : message.getSendStatus()).getValue());
                    messageEntity.setReadStatus((message.getReadStatus() == null ? MessageReadStatus.READ : message.getReadStatus()).getValue());
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setMessageDirection((message.getMessageDirection() == null ? MessageDirection.SEND : message.getMessageDirection()).getValue());
                        messageEntity.setSendStatus((message.getSendStatus() == null ? MessageSendStatus.SENT : message.getSendStatus()).getValue());
                        messageEntity.setReadStatus((message.getReadStatus() == null ? MessageReadStatus.READ : message.getReadStatus()).getValue());
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
        } catch (Exception e) {
            L.exception(e);
        }
    }

    /**
     * Stores the serialized translation on every row with this message id. toMessage gives it back
     * only when both static translate flags are true. An empty or "-1" id or a null model returns
     * at once, and errors are passed to L.exception.
     */
    public void updateTranslation(String messageId, TranslateMsgModel translateMsgModel) {
        if (PatchProxy.proxy(new Object[]{messageId, translateMsgModel}, this, changeQuickRedirect, false, 4619, new Class[]{String.class, TranslateMsgModel.class}).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(messageId) || StringUtils.isEquals("-1", messageId) || translateMsgModel == null) {
            return;
        }
        try {
            List<MessageEntity> list = getReadSession().getMessageDao().queryBuilder().where(MessageDao.Properties.MsgId.eq(messageId)).list();
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            if (list.size() == 1) {
                MessageEntity messageEntity = list.get(0);
                if (messageEntity != null) {
                    messageEntity.setTranslateContent(TranslateMsgModel.serialTranslateMsg(translateMsgModel));
                    getWriteSession().getMessageDao().update(messageEntity);
                }
            } else {
                for (MessageEntity messageEntity : list) {
                    if (messageEntity != null) {
                        messageEntity.setTranslateContent(TranslateMsgModel.serialTranslateMsg(translateMsgModel));
                    }
                }
                getWriteSession().getMessageDao().updateInTx(list);
            }
        } catch (Exception e) {
            L.exception(e);
        }
    }


    /**
     * Builds a Message from one row and leaves the entity unchanged. Enum columns are mapped with
     * the enums' fromValue methods. The cite info JSON is parsed twice: once into a Message and
     * once as raw JSON so its content can be rebuilt as a typed object. The main content is parsed
     * according to the row's MsgType. There is no try block, so a parse error reaches the caller.
     */
    public static Message toMessage(MessageEntity messageEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageEntity}, null, changeQuickRedirect, true, 4630, new Class[]{MessageEntity.class});
        if (proxy.isSupported) {
            return (Message) proxy.result;
        }
        MessageContent content = null;
        if (messageEntity == null) {
            return null;
        }
        Message message = new Message();
        message.setPartnerId(messageEntity.getPartnerId());
        message.setConversationType(ConversationType.fromValue(messageEntity.getConversationType()));
        message.setMessageId(messageEntity.getMessageId());
        message.setLocalId(messageEntity.getLocalId());
        message.setId(messageEntity.getId());
        message.setMessageDirection(MessageDirection.fromValue(messageEntity.getMessageDirection()));
        // SEND rows expose MessageTime as sendTime; every other direction gets it as receivedTime.
        // This mirrors toEntity, which picks sendTime only for SEND.
        if (messageEntity.getMessageDirection().intValue() == MessageDirection.SEND.getValue()) {
            message.setSendTime(messageEntity.getMessageTime());
        } else {
            message.setReceivedTime(messageEntity.getMessageTime());
        }
        message.setMessageFromId(messageEntity.getMessageFromId());
        message.setMessageToId(messageEntity.getMessageToId());
        message.setSendStatus(MessageSendStatus.fromValue(messageEntity.getSendStatus()));
        message.setReadStatus(MessageReadStatus.fromValue(messageEntity.getReadStatus()));
        message.setPlayStatus(MessagePlayStatus.statusOfValue(messageEntity.getPlayStatus().intValue()));
        message.setReceiptStatus(MessageReceiptStatus.fromValue(messageEntity.getReceiptStatus()));
        message.setReceiptTime(messageEntity.getReceiptTime());
        message.setThreadId(messageEntity.getThreadId());
        message.setBizType(messageEntity.getBizType());
        message.setCiteMsgId(messageEntity.getCiteMsgId());
        message.setReceiptRange(messageEntity.getReceiptRange());
        message.setVisible(messageEntity.getVisible());
        message.setStatus(messageEntity.getStatus());
        message.setValid(messageEntity.getValid());
        message.setMsgType(messageEntity.getMsgType());
        // An empty cite column leaves the cite info unset on the result, so getCitedMessages
        // relies on the rows it finds having cite info.
        if (!TextUtils.isEmpty(messageEntity.getCiteInfo())) {
            // The first parse fills the cited Message's fields from the JSON. The second gives raw
            // access to its "content" and "msgType" keys, from which the typed content is built.
            Message citedMessage = JSON.parseObject(messageEntity.getCiteInfo(), Message.class);
            JSONObject citeJson = JSON.parseObject(messageEntity.getCiteInfo());
            String citedContent = citeJson.getString("content");
            if (!TextUtils.isEmpty(citedContent)) {
                // getIntValue yields 0 when msgType is missing. The chain below then builds
                // content only if some MessageType has that value.
                int citedMsgType = citeJson.getIntValue("msgType");
                if (citedMsgType == MessageType.TEXT.getValue()) {
                    content = TextMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.IMAGE.getValue()) {
                    content = ImageMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.VIDEO.getValue()) {
                    content = VideoMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.LOCATION.getValue()) {
                    content = LocationMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.AUDIO.getValue()) {
                    content = AudioMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.FILE.getValue()) {
                    content = FileMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.CUSTOM.getValue()) {
                    // Custom cited content may wrap its payload. When the "content" citedContent is a
                    // JSON object with its own "content" key, the inner value is used. For
                    // example, "content" holding {"content":"abc"} builds the CustomMessage from
                    // "abc".
                    String rawContent = citeJson.getString("content");
                    if (!TextUtils.isEmpty(rawContent)) {
                        // If the cited content is not a JSON object, parseObject throws. toMessage
                        // does not catch it, so the exception reaches callers such as
                        // getMessageHistory and getMessage, whose catch blocks return null.
                        JSONObject wrappedContent = JSON.parseObject(rawContent);
                        if (wrappedContent.containsKey("content")) {
                            citedContent = wrappedContent.getString("content");
                        }
                    }
                    content = CustomMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.SYSTEM.getValue()) {
                    content = SystemMessage.obtain(citedContent, SystemMessageType.SYSTEM_DEFAULT);
                } else if (citedMsgType == MessageType.CUSTOM_SYSTEM.getValue()) {
                    content = CustomSystemMessage.obtainMessageContent(citedContent);
                } else if (citedMsgType == MessageType.CARD.getValue()) {
                    content = CardMessage.obtainMessageContent(citedContent);
                }
                // An unlisted msgType leaves content null, and the cited message keeps whatever
                // content the first parse gave it.
                if (content != null) {
                    citedMessage.setContent(content);
                }
            }
            // Set whenever the cite column is non-empty, even when the JSON had no content to
            // rebuild.
            message.setCiteInfo(citedMessage);
        }
        // The flags come from the last getMessageHistory call. For example, after a history load
        // with the translate switch off, a later getMessage returns no translation even when one
        // is stored.
        if (!TextUtils.isEmpty(messageEntity.getTranslateContent()) && translateEnabled && translateSupported) {
            message.setTranslateContent(TranslateMsgModel.obtainTranslateMsg(messageEntity.getTranslateContent()));
        }
        // This type-to-parser mapping is the reverse of toEntity's instanceof chain. A new content
        // type needs an entry in both, or it is stored without a type and read back without
        // content.
        if (messageEntity.getMsgType().intValue() == MessageType.TEXT.getValue()) {
            message.setContent(TextMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.IMAGE.getValue()) {
            message.setContent(ImageMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.VIDEO.getValue()) {
            message.setContent(VideoMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.LOCATION.getValue()) {
            message.setContent(LocationMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.AUDIO.getValue()) {
            message.setContent(AudioMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.FILE.getValue()) {
            message.setContent(FileMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.CUSTOM.getValue()) {
            message.setContent(CustomMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.SYSTEM.getValue()) {
            message.setContent(SystemMessage.obtain(messageEntity.getContent(), SystemMessageType.SYSTEM_DEFAULT));
        } else if (messageEntity.getMsgType().intValue() == MessageType.CUSTOM_SYSTEM.getValue()) {
            message.setContent(CustomSystemMessage.obtainMessageContent(messageEntity.getContent()));
        } else if (messageEntity.getMsgType().intValue() == MessageType.CARD.getValue()) {
            message.setContent(CardMessage.obtainMessageContent(messageEntity.getContent()));
        }
        return message;
    }

    /**
     * Builds a new row from a Message and applies defaults for missing values: conversation type
     * GROUP, direction SEND, send status SENT, read status READ, play status PLAY and receipt
     * status UNREAD. flag is set to 0. Partner, sender and recipient ids are lower-cased. Returns
     * null for a null message or null content.
     */
    public static MessageEntity toEntity(Message message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 4629, new Class[]{Message.class});
        if (proxy.isSupported) {
            return (MessageEntity) proxy.result;
        }
        if (message == null) {
            return null;
        }
        MessageContent content = message.getContent();
        MessageEntity messageEntity = new MessageEntity();
        // Both id columns are NOT NULL: an id not known yet is stored as "-1", the value the queries here skip.
        messageEntity.setLocalId(TextUtils.isEmpty(message.getLocalId()) ? "-1" : message.getLocalId());
        messageEntity.setMessageId(TextUtils.isEmpty(message.getMessageId()) ? "-1" : message.getMessageId());
        // An empty partner id leaves the column unset rather than storing an empty string.
        if (!TextUtils.isEmpty(message.getPartnerId())) {
            messageEntity.setPartnerId(StringUtils.toLowerCase(message.getPartnerId()));
        }
        messageEntity.setConversationType((message.getConversationType() == null ? ConversationType.GROUP : message.getConversationType()).getValue());
        messageEntity.setMessageFromId(StringUtils.toLowerCase(message.getMessageFromId()));
        messageEntity.setMessageToId(StringUtils.toLowerCase(message.getMessageToId()));
        // The stored time depends on direction: SEND uses sendTime, and any other value, including
        // null, uses receivedTime.
        if (message.getMessageDirection() == MessageDirection.SEND) {
            messageEntity.setMessageTime(message.getSendTime());
        } else {
            messageEntity.setMessageTime(message.getReceivedTime());
        }
        messageEntity.setMessageDirection((message.getMessageDirection() == null ? MessageDirection.SEND : message.getMessageDirection()).getValue());
        messageEntity.setSendStatus((message.getSendStatus() == null ? MessageSendStatus.SENT : message.getSendStatus()).getValue());
        messageEntity.setReadStatus((message.getReadStatus() == null ? MessageReadStatus.READ : message.getReadStatus()).getValue());
        messageEntity.setPlayStatus((message.getPlayStatus() == null ? MessagePlayStatus.PLAY : message.getPlayStatus()).getValue());
        messageEntity.setReceiptStatus((message.getReceiptStatus() == null ? MessageReceiptStatus.UNREAD : message.getReceiptStatus()).getValue());
        messageEntity.setReceiptTime(message.getReceiptTime());
        // flag is set to 0 on every conversion, so a row rebuilt through this method, as in
        // replaceMessage or the duplicate path of saveMessage, does not keep a stored flag.
        messageEntity.setFlag(0);
        messageEntity.setThreadId(message.getThreadId());
        messageEntity.setBizType(message.getBizType());
        // The cited Message is stored as its full JSON; toMessage parses it back into a Message
        // and rebuilds its content from the "content" and "msgType" keys.
        if (message.getCiteInfo() != null) {
            messageEntity.setCiteInfo(JSON.toJSONString(message.getCiteInfo()));
        }
        messageEntity.setValid(message.getValid());
        messageEntity.setStatus(message.getStatus());
        messageEntity.setVisible(message.getVisible());
        messageEntity.setCiteMsgId(message.getCiteMsgId());
        messageEntity.setReceiptRange(message.getReceiptRange());
        // A message without content produces no row at all, after the fields above were filled.
        // saveMessage and insertNewMessage return -1 in that case.
        if (content == null) {
            return null;
        }
        messageEntity.setContent(content.serialMessageContent());
        // A null translation leaves the translate column unset, so a later updateTranslation is
        // the only way to add one.
        if (message.getTranslateContent() != null) {
            messageEntity.setTranslateContent(TranslateMsgModel.serialTranslateMsg(message.getTranslateContent()));
        }
        // The first matching instanceof sets the type. Content of an unlisted class is stored with
        // MsgType unset, and toMessage then calls intValue() on that column.
        if (content instanceof TextMessage) {
            messageEntity.setMsgType(MessageType.TEXT.getValue());
        } else if (content instanceof ImageMessage) {
            messageEntity.setMsgType(MessageType.IMAGE.getValue());
        } else if (content instanceof VideoMessage) {
            messageEntity.setMsgType(MessageType.VIDEO.getValue());
        } else if (content instanceof LocationMessage) {
            messageEntity.setMsgType(MessageType.LOCATION.getValue());
        } else if (content instanceof AudioMessage) {
            messageEntity.setMsgType(MessageType.AUDIO.getValue());
        } else if (content instanceof FileMessage) {
            messageEntity.setMsgType(MessageType.FILE.getValue());
        } else if (content instanceof CustomMessage) {
            messageEntity.setMsgType(MessageType.CUSTOM.getValue());
        } else if (content instanceof SystemMessage) {
            messageEntity.setMsgType(MessageType.SYSTEM.getValue());
        } else if (content instanceof CustomSystemMessage) {
            messageEntity.setMsgType(MessageType.CUSTOM_SYSTEM.getValue());
        } else if (content instanceof CardMessage) {
            messageEntity.setMsgType(MessageType.CARD.getValue());
        }
        return messageEntity;
    }
}
