package ctrip.foundation.storage;

/** One key of a storage domain, for the debug tool: key, value and expiry (ms, 0 = none). */
public class MMKVFlipperDetail {
    private final String key;
    private final String value;
    private final long expire;

    public MMKVFlipperDetail(String key, String value, long expire) {
        this.key = key;
        this.value = value;
        this.expire = expire;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
    public long getExpire() { return expire; }
}
