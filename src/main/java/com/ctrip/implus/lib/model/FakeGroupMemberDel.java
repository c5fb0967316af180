package com.ctrip.implus.lib.model;

public class FakeGroupMemberDel {
}
