/*
 * Shows a reminder notice whose title comes from the top-level "title" field and whose body comes
 * from "ext.content" in content parsed with fastjson. setData does not go through the base
 * setData. Each part is set only when its key is present, so a missing key leaves that view's text
 * as it was.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.StringUtils;

/**
 * 提醒消息
 */
public class PromptMessageHolder extends BaseNoticeMessageHolder<CustomMessage> {

    private TextView titleText;
    private TextView contentText;

    public PromptMessageHolder(Context context) {
        super(context);
        // Looked up after super() returns, once itemView exists.
        titleText = FindViewUtils.findView(itemView, ResourceIds.id.tv_prompt_title);
        contentText = FindViewUtils.findView(itemView, ResourceIds.id.tv_prompt_content);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.implus_recycle_item_chat_prompt;
    }

    @Override
    public void setData(Message chatMessage, CustomMessage content, Conversation conversation) {
        // A null parse result skips both parts below.
        JSONObject contentObject = JSON.parseObject(content.getContent());
        if (contentObject != null && contentObject.containsKey("title")) {
            String title = contentObject.getString("title");
            // An empty title keeps the previous text.
            if (StringUtils.isNotEmpty(title)) {
                titleText.setText(title);
            }
        }

        if (contentObject != null && contentObject.containsKey("ext")){
            JSONObject extObject = contentObject.getJSONObject("ext");
            // The body is set whenever "ext" holds an object with a "content" key, even if that
            // value is null.
            if (extObject != null && extObject.containsKey("content")){
                String text = extObject.getString("content");
                contentText.setText(text);
            }
        }
    }
}
