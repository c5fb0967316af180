package com.ctrip.implus.kit.view.widget.chatedittext;

public interface OnSendMessageListener {
}
