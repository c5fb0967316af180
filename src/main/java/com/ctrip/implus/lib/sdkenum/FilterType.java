package com.ctrip.implus.lib.sdkenum;

/** Family of the invite-member filter tags (job, work status, agent state). */
public interface FilterType {
}
