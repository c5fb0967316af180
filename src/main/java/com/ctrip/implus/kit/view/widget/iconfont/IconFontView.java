package com.ctrip.implus.kit.view.widget.iconfont;

public class IconFontView {
}
