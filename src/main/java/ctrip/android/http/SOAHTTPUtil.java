package ctrip.android.http;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Request numbering of SOA calls. */
public class SOAHTTPUtil {
    private static final AtomicLong seq = new AtomicLong();

    /** The request's sequence number ("seq" in its info, else the next number of this process). */
    public static String getRequestRelativeSeq(Map<String, String> info) {
        String given = info == null ? null : info.get("seq");
        return given != null && given.length() > 0 ? given : String.valueOf(seq.incrementAndGet());
    }
}
