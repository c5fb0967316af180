package com.ctrip.implus.lib.model.message;

public class MessageException {
}
