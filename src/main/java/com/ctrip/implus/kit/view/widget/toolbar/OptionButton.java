package com.ctrip.implus.kit.view.widget.toolbar;

public class OptionButton {
}
