package monitor;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;
import gate.ReportGate;

/** Sends monitor metrics (a name, a value, a category and tags) through UBT. */
public class ReportHelper {
    public static final ReportHelper instance = new ReportHelper();

    /** On once monitoring has started and the driver has accepted the privacy agreement. */
    public boolean isEnabled() {
        return MonitorHelper.isStarted() && !ReportGate.isClosed();
    }

    /** The tags are the extra and log maps (log values win) plus the category under "type". */
    public void report(String name, Number value, String type, Map<String, String> extra, Map<String, String> logMap) {
        Map<String, Object> tags = new HashMap<>();
        if (extra != null) tags.putAll(extra);
        if (logMap != null) tags.putAll(logMap);
        tags.put("type", type);
        UBTLogUtil.logMetric(name, value, tags);
    }
}
