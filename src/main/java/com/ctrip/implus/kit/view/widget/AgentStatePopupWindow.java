package com.ctrip.implus.kit.view.widget;

public class AgentStatePopupWindow extends android.widget.PopupWindow {
}
