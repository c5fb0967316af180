package com.ctrip.implus.kit.manager;

public class H5Navigator {
}
