package com.ctrip.implus.kit.manager;

public class ConversationManager {
}
