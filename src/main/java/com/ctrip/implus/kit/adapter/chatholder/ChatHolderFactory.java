package com.ctrip.implus.kit.adapter.chatholder;

public class ChatHolderFactory {
}
