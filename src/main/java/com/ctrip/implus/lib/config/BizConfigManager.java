package com.ctrip.implus.lib.config;

public class BizConfigManager {
}
