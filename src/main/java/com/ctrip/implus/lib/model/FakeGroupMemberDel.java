package com.ctrip.implus.lib.model;

/** Placeholder cell "remove member" at the end of a member grid. */
public class FakeGroupMemberDel extends GroupMember {
}
