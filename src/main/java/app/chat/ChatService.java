/*
 * Contract for an instant-messaging client: set it up with a context, connect and disconnect, set
 * online status, send and revoke messages, and register listeners for unread counts, connection
 * status and conversation changes. Messages can be sent with either an AI-message callback or a
 * general result callback.
 */
package app.chat;

import android.content.Context;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.message.Message;

import callback.AiMessageCallback;
import listener.ConnectionStatusListener;
import listener.ConversationChangeListener;
import listener.UnreadCountListener;

public interface ChatService {

    void init(Context context);
    /**
     * 发送消息
     */
    void sendMessage(Message message, AiMessageCallback callback);

    /**
     * 发送消息
     */
    void sendMessageWithCallback(Message message, ResultCallBack callback);

    void setOnlineStatus(boolean isOnline, ResultCallBack callback);

    /**
     * The connection result comes back through the callback, not as a return value.
     */
    void connect(ResultCallBack callback);

    /**
     * 注册消息监听器
     */
    void setMessageListener(UnreadCountListener listener);


    /**
     * 注册连接监听器
     */
    void setConnectionListener(ConnectionStatusListener listener);

    /**
     * 注册消息状态监听器
     */
    void setStatusListener(ConversationChangeListener listener);

    /**
     * 关闭im连接
     *
     */
    void disconnect();

    /**
     * 撤回消息
     *
     */
    void revokeMessage(Message message, ResultCallBack callback);
}
