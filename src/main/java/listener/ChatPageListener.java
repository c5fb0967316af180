package listener;

/** The open chat page, told when the partner has read messages up to msgId (read receipt). */
public interface ChatPageListener {
    void onMessageReceipt(String partnerId, String msgId, long time);
}
