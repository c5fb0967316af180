package com.ctrip.basebiz.phonesdk.wrap.model;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;

/** Speech-recognition info the PBX pushes during a call: its format and raw data. */
public class PBXASRInfo {
    private CallInfoType type;
    private String data;

    public CallInfoType getType() { return type; }
    public void setType(CallInfoType v) { type = v; }
    public String getData() { return data; }
    public void setData(String v) { data = v; }
}
