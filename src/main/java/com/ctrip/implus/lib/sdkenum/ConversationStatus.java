package com.ctrip.implus.lib.sdkenum;

public enum ConversationStatus {
}
