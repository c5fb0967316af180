package com.ctrip.implus.kit.view.widget.morepanel.actions;

public abstract class BaseAction {
}
