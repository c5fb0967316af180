package com.ctrip.implus.lib.logtrace;

public class ActionTracker {
}
