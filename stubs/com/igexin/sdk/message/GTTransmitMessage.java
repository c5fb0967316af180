// Stand-in for a Getui transparent (payload) message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final String taskId, messageId, clientId;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, String clientId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.clientId = clientId;
        this.payload = payload;
    }

    public String getTaskId() { return taskId; }
    public String getMessageId() { return messageId; }
    public String getClientId() { return clientId; }
    public byte[] getPayload() { return payload; }
}
