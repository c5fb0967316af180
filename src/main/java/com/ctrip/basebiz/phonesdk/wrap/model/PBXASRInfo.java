package com.ctrip.basebiz.phonesdk.wrap.model;

public class PBXASRInfo {
}
