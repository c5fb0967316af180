package com.ctrip.implus.lib.model;

/** Placeholder cell "add member" at the end of a member grid. */
public class FakeGroupMemberAdd extends GroupMember {
}
