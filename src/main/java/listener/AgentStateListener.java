package listener;

import com.ctrip.implus.lib.sdkenum.AgentState;

/**
 * Told each time the signed-in agent's state changes (set by the agent here, or by the server):
 * isReceiveMessage is true when the change came with a message from the server.
 */
public interface AgentStateListener {
    void onAgentStateChanged(AgentState state, boolean isReceiveMessage);
}
