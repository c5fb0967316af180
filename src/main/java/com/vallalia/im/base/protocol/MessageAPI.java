package com.vallalia.im.base.protocol;

import com.google.gson.reflect.TypeToken;
import com.vallalia.im.base.jsonbean.BatchGroupHistoryMessageResult;
import com.vallalia.im.base.jsonbean.GroupChatOfflineResult;
import com.vallalia.im.base.jsonbean.OfflineSingleMsgResult;
import com.vallalia.im.base.util.QtalkStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * History APIs of the IM http server.
 */
public class MessageAPI {
    /** One-to-one messages of jid since the time (milliseconds). */
    public static void getP2PHistory(String jid, long lastSyncTime, ProtocolCallback.UnitCallback<OfflineSingleMsgResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("user", QtalkStringUtils.parseLocalpart(jid));
        body.put("domain", QtalkStringUtils.parseDomain(jid));
        body.put("time", lastSyncTime);
        Protocol.post("get_p2p_history", body, OfflineSingleMsgResult.class, callback);
    }

    /** Offline messages of each group (group JID to last sync time in milliseconds). */
    public static void getMultiChatOfflineMsgN(Map<String, Long> groups, ProtocolCallback.UnitCallback<BatchGroupHistoryMessageResult> callback) {
        List<Map<String, Object>> body = new ArrayList<>(groups.size());
        for (Map.Entry<String, Long> group : groups.entrySet()) {
            Map<String, Object> item = new HashMap<>();
            item.put("ID", QtalkStringUtils.parseLocalpart(group.getKey()));
            item.put("Domain", QtalkStringUtils.parseDomain(group.getKey()).replaceFirst("^conference\\.", ""));
            item.put("Time", group.getValue());
            body.add(item);
        }
        Protocol.post("get_muc_offline_msgs", body, BatchGroupHistoryMessageResult.class, callback);
    }

    /** Of the given message ids, the ones the server has seen as read; the reply's data list. */
    public static void getUnreadP2PMessage(List<String> ids, ProtocolCallback.UnitCallback<List<String>> callback) {
        Protocol.request(Protocol.url("get_read_msg_ids", null),
                com.vallalia.im.base.util.JsonUtils.getGson().toJson(ids),
                new TypeToken<List<String>>() {
                }.getType(), "data", callback);
    }

    /**
     * One page of a single chat's history between the user and the peer: up to pageSize messages
     * before the time (milliseconds), direction 0 for older.
     */
    public static void getSingleChatOfflineMsg(String fromJid, String toJid, long time, int pageSize, int direction,
                                               ProtocolCallback.UnitCallback<OfflineSingleMsgResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("from", QtalkStringUtils.parseLocalpart(fromJid));
        body.put("fhost", QtalkStringUtils.parseDomain(fromJid));
        body.put("to", QtalkStringUtils.parseLocalpart(toJid));
        body.put("thost", QtalkStringUtils.parseDomain(toJid));
        body.put("time", time);
        body.put("num", pageSize);
        body.put("direction", direction);
        Protocol.post("get_msgs", body, OfflineSingleMsgResult.class, callback);
    }

    /** One page of a group's history: up to pageSize messages before the time (milliseconds). */
    public static void getMultiChatOfflineMsg(String groupId, long time, int pageSize, int direction,
                                              ProtocolCallback.UnitCallback<GroupChatOfflineResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("muc", QtalkStringUtils.parseLocalpart(groupId));
        body.put("time", time);
        body.put("num", pageSize);
        body.put("direction", direction);
        Protocol.post("get_muc_msgs", body, GroupChatOfflineResult.class, callback);
    }
}
