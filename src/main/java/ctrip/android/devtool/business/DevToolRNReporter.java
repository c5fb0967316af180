/*
 * Puts each RN profile message into a one-entry map under "msg" and queues it with the RNPROFILE
 * category, the appSendProfileMessage event type and an empty callback token. A null message is
 * sent as a null value.
 */
package ctrip.android.devtool.business;

import androidx.annotation.Nullable;

import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.flipper.business.IRNProfileReporter;

import java.util.HashMap;
import java.util.Map;

public class DevToolRNReporter implements IRNProfileReporter {
    @Override
    public void reportRNProfile(@Nullable String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        DevToolSendExecutor.getInstance().execute(map, "RNPROFILE", "appSendProfileMessage", "");
    }
}
