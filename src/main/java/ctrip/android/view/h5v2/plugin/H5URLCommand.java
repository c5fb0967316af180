/*
 * Parses a page call once, treating null or malformed JSON as {}, so the getters never throw: args
 * default to a fresh empty object and the callback tag to "".
 */
package ctrip.android.view.h5v2.plugin;

import org.json.JSONObject;

/** One call from a page: JSON {"callbackTagName": "...", "args": {...}}. */
public class H5URLCommand {
    private final JSONObject json;

    public H5URLCommand(String jsonStr) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(jsonStr == null ? "{}" : jsonStr);
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public JSONObject getArgumentsDict() {
        JSONObject args = json.optJSONObject("args");
        return args == null ? new JSONObject() : args;
    }

    public String getCallbackTagName() {
        return json.optString("callbackTagName", "");
    }
}
