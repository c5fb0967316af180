package com.ctrip.implus.kit.manager;

public class I18nManager {
}
