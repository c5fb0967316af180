package com.ctrip.implus.kit.view.widget;

public class RichTextClickableSpan extends android.text.style.ClickableSpan {
}
