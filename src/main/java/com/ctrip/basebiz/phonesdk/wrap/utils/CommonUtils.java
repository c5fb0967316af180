package com.ctrip.basebiz.phonesdk.wrap.utils;

public class CommonUtils {
}
