// Stand-in for a Xiaomi push message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Holds only id and content, unlike the Xiaomi SDK's message with title, description and extras.
 */
public class MiPushMessage implements Serializable {
    private final String messageId, content;

    public MiPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getMessageId() { return messageId; }
    public String getContent() { return content; }
}
