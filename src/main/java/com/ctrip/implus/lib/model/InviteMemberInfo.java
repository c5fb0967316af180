package com.ctrip.implus.lib.model;

import java.util.List;

/** One page of invitable agents (and skill groups) and whether more pages follow. */
public class InviteMemberInfo {
    private List<InviteContact> contacts;
    private boolean hasMore;

    public List<InviteContact> getContacts() { return contacts; }
    public void setContacts(List<InviteContact> v) { contacts = v; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean v) { hasMore = v; }
}
