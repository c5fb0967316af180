package com.ctrip.implus.lib.model.message;

public abstract class MessageContent {
}
