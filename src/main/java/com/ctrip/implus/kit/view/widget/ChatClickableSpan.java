package com.ctrip.implus.kit.view.widget;

public class ChatClickableSpan extends android.text.style.ClickableSpan {
}
