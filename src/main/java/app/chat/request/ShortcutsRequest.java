/*
 * Calls getShortcuts and delivers the parsed list of ShortcutInfo to the callback off the UI
 * thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.ShortcutInfo;
import java.util.List;

import request.ApiRequest;

/**
 * Shortcut buttons of a conversation.
 */
public class ShortcutsRequest extends ApiRequest<List<ShortcutInfo>> {

    @Override
    public String getMethodName() {
        return "getShortcuts";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null body or a missing "shortcuts" array yields an empty list, never null.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.readList(data, "shortcuts", ShortcutInfo.class));
    }
}
