package com.ctrip.implus.kit.view.widget;

public class LinkTextViewMovementMethod extends android.text.method.LinkMovementMethod {
}
