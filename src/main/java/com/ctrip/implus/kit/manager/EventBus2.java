package com.ctrip.implus.kit.manager;

public class EventBus2 {
}
