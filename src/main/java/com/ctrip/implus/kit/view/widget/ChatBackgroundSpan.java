package com.ctrip.implus.kit.view.widget;

public class ChatBackgroundSpan {
}
