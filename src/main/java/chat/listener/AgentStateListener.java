/*
 * Notified when the agent state changes and when the conversation view is dismissed.
 */
package chat.listener;

import com.ctrip.implus.lib.sdkenum.AgentState;

public interface AgentStateListener {
    void onAgentStateChanged(AgentState state);

    /**
     * 解散或关闭会话界面
     */
    void onViewDismiss();
}
