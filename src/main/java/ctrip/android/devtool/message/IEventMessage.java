/*
 * Event payloads expose a category and a type; fastjson leaves both getters out when serializing.
 */
package ctrip.android.devtool.message;

import com.alibaba.fastjson.annotation.JSONField;

public interface IEventMessage {
    @JSONField(serialize = false)
    String getCategory();

    @JSONField(serialize = false)
    String getEventType();
}
