package ctrip.android.map.adapter.type;

/** The map engines the adapter map can show. */
public enum CAdapterMapType {
    BAIDU(0), GOOGLE(1), GMS(2), MAPBOX(3), AMAP(4);

    private final int value;

    CAdapterMapType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with that number, or null. */
    public static CAdapterMapType convertMapTypeFromInt(int value) {
        for (CAdapterMapType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
