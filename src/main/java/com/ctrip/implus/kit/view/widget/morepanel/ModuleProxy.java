package com.ctrip.implus.kit.view.widget.morepanel;

public interface ModuleProxy {
}
