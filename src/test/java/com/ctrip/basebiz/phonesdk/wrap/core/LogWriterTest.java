/*
 * Checks that LogWriter forwards messages to the installed BasePhoneLogWriter only at or above the
 * writer's level. With a WARN writer, the info message is dropped and the warn and error messages
 * arrive in order.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import static org.junit.Assert.assertEquals;


import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IM-23: the VoIP SDK logger hands the app's log writer the messages up to the writer's level. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {
    @Test
    public void writerGetsMessagesUpToItsLevel() {
        List<LogInfo> got = new ArrayList<>();
        // The writer is static, so it is cleared with setWriter(null) once the three messages are
        // logged.
        LogWriter.setWriter(new BasePhoneLogWriter() {
            public ClientLogLevel getLevel() { return ClientLogLevel.WARN; }
            public void write(LogInfo logInfo) { got.add(logInfo); }
        });
        LogWriter.i("sbc list fetched");
        LogWriter.w("sbc 1 unreachable");
        LogWriter.e("all sbc failed, proxy next");
        LogWriter.setWriter(null);

        // Of three messages two pass, WARN and ERROR, and the first one received carries the value
        // of WARN.
        assertEquals(2, got.size());
        assertEquals(ClientLogLevel.WARN.getValue(), got.get(0).getLevel());
        assertEquals("sbc 1 unreachable", got.get(0).getMsg());
        assertEquals("all sbc failed, proxy next", got.get(1).getMsg());
    }
}
