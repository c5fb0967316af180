/*
 * Wraps a list of per-gid details; only a setter is present, no getter.
 */
package com.ctrip.implus.lib.model;

import java.util.List;

public class GetConsInfoByGidsResp {
    private List<GetConsInfoByGidsRespDetail> details;

    public void setDetails(List<GetConsInfoByGidsRespDetail> p0) {
        this.details = p0;
    }
}
