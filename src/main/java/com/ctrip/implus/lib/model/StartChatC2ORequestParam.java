package com.ctrip.implus.lib.model;

public class StartChatC2ORequestParam {
}
