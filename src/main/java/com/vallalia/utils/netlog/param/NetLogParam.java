package com.vallalia.utils.netlog.param;

import com.vallalia.model.param.BaseCommonParam;

/** The network monitoring log sent with NETLOG: the recorded request timings and failures. */
public class NetLogParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;

    public String monitor;
}
