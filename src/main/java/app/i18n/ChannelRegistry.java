/*
 * Lazily builds one registry that maps a channel type value to its chat service, filling the map
 * in the constructor with a single IM channel. Callers take that service through getImHandler for
 * connection calls, and initChannels passes the shared context to the init method of every
 * registered service.
 */
package app.i18n;

import com.ctrip.implus.lib.sdkenum.ConversationChannel;
import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.chat.ChatService;
import app.chat.CtripImChannel;

/**
 * 通道注册表，管理多通道连接实例。
 * 当前仅注册 CtripImChannel。
 */
public class ChannelRegistry {

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built registry rather than a half-constructed one.
     */
    private static volatile ChannelRegistry instance;
    private Map<Integer, ChatService> channels = new HashMap<>();

    private ChannelRegistry() {
        channels.put(ConversationChannel.CTRIP_IM.getValue(), new CtripImChannel());
    }

    public static ChannelRegistry getInstance() {
        if (instance == null) {
            synchronized (ChannelRegistry.class) {
                if (instance == null) {
                    instance = new ChannelRegistry();
                }
            }
        }
        return instance;
    }

    public ChatService getImHandler() {
        return channels.get(ConversationChannel.CTRIP_IM.getValue());
    }

    /**
     * Null entries are skipped; with the single registration made in the constructor, this calls
     * init exactly once.
     */
    public void initChannels() {
        for (Integer channelType : channels.keySet()) {
            ChatService channel = channels.get(channelType);
            if (channel != null) {
                channel.init(ContextHolder.getContext());
            }
        }
    }
}
