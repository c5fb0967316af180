package app.chat.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.network.model.GetMsgListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds response JSON to the read-only models (fields without setters) and to messages, whose
 * content is rebuilt from msgType and the "content" text.
 */
final class ResponseReader {

    private ResponseReader() {
    }

    static <T> T read(JSONObject data, Class<T> clazz) {
        return data == null ? null : JSON.parseObject(data.toJSONString(), clazz, Feature.SupportNonPublicField);
    }

    static <T> List<T> readList(JSONObject data, String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    list.add(read(item, clazz));
                }
            }
        }
        return list;
    }

    static Message readMessage(JSONObject item) {
        // The content text is bound below by msgType; the bean binding cannot build the abstract content.
        JSONObject copy = item.clone();
        copy.remove("content");
        Message message = read(copy, Message.class);
        message.setContent(MessageContent.fromType(message.getMsgType(), item.getString("content")));
        return message;
    }

    static List<Message> readMessages(JSONObject data, String key) {
        List<Message> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    list.add(readMessage(item));
                }
            }
        }
        return list;
    }

    /** A page of messages: haveRest, firstMessageTime, lastMessageTime and messageList. */
    static GetMsgListResp readMessagePage(JSONObject data) {
        JSONObject copy = data.clone();
        copy.remove("messageList");
        GetMsgListResp page = read(copy, GetMsgListResp.class);
        page.setMessageList(readMessages(data, "messageList"));
        return page;
    }
}
