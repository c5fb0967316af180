// Stand-in for a Getui notification message (title, content, url).
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String taskId, messageId, title, content, url;

    public GTNotificationMessage(String taskId, String messageId, String title, String content, String url) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public String getTaskId() { return taskId; }
    public String getMessageId() { return messageId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
}
