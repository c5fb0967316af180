package callback;

import chat.listener.AgentStateListener;

/** Told the agent state picked in the state popup, and when the popup closes. */
public interface AgentStateSelectListener extends AgentStateListener {
}
