package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;

/** App-side sink of phone SDK logs up to a level. */
public interface BasePhoneLogWriter {
    ClientLogLevel getLevel();

    void write(LogInfo logInfo);
}
