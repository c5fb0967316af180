package com.ctrip.implus.kit.view.widget.i18n;

public class IMPlusI18nTextView {
}
