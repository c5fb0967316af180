package com.ctrip.implus.kit.view.widget;

public class ChatColorSpan extends android.text.style.ForegroundColorSpan {
}
