package com.ctrip.basebiz.phonesdk.wrap.callback;

public interface BasePhoneLogWriter {
}
