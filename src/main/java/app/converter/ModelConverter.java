package app.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Converts between the plain maps of the JS bridge and the IM models (bean properties by name). */
public class ModelConverter {
    /** Null when the key is absent or null, else the value's text. */
    public static String getString(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** True for Boolean true or the text "true"; false otherwise, absent included. */
    public static boolean getBoolean(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    /** A number's int value, or a numeric text parsed; 0 when absent or not a number. */
    public static int getInt(Map<String, Object> params, String key) {
        Object value = params.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Conversation toConversation(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map).toJavaObject(Conversation.class);
    }

    public static Map<String, Object> toConversationMap(Conversation conversation) {
        return (JSONObject) JSON.toJSON(conversation);
    }

    public static List<Map<String, Object>> toGroupMemberList(List<GroupMember> members) {
        return toMaps(members);
    }

    public static List<Map<String, Object>> toMessageList(List<Message> messages) {
        return toMaps(messages);
    }

    private static List<Map<String, Object>> toMaps(List<?> models) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object model : models) list.add((JSONObject) JSON.toJSON(model));
        return list;
    }
}
