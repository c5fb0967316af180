package com.ctrip.implus.lib.model;

public class FakeGroupMemberAdd {
}
