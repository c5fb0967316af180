// Stands in for the network log of the Ctrip debug tools (trip tools / app console), not served by any registry: written from its callers in ctrip/business/comm.
package networklog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last requests and responses of the network layer for the debug console, each with its
 * token, protocol, service, time, headers or details and body.
 */
public class TraceLogger {
    private static final int MAX_RECORDS = 200;
    private static final List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static void recordRequest(String token, String protocol, String service, long time, Map<String, String> headers,
                                     Map<String, String> cookies, String url, byte[] body) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("kind", "request");
        record.put("token", token);
        record.put("protocol", protocol);
        record.put("service", service);
        record.put("time", time);
        record.put("headers", headers);
        record.put("cookies", cookies);
        record.put("url", url);
        record.put("body", body);
        add(record);
    }

    public static void recordResponse(String token, String protocol, String service, long time, Integer code,
                                      Map details, Map<String, String> cookies, String gatewayCost, byte[] body) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("kind", "response");
        record.put("token", token);
        record.put("protocol", protocol);
        record.put("service", service);
        record.put("time", time);
        record.put("code", code);
        record.put("details", details);
        record.put("cookies", cookies);
        record.put("gatewayCost", gatewayCost);
        record.put("body", body);
        add(record);
    }

    private static void add(Map<String, Object> record) {
        synchronized (records) {
            records.add(record);
            while (records.size() > MAX_RECORDS) {
                records.remove(0);
            }
        }
    }

    /** The kept records, oldest first. */
    public static List<Map<String, Object>> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }
}
