package tracking;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * One UBT trace of an event given as category, action and label (e.g. AmapNavi / EnterNavi /
 * Delay): logged under the category, with action and label as its data.
 */
public final class UbtTraceBuilder {
    private String category;
    private String action;
    private String label;

    public UbtTraceBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public UbtTraceBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public UbtTraceBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Trace build() {
        Map<String, Object> data = new HashMap<>();
        data.put("action", action);
        data.put("label", label);
        return new Trace(category, data);
    }

    public static final class Trace {
        private final String name;
        private final Map<String, Object> data;

        Trace(String name, Map<String, Object> data) {
            this.name = name;
            this.data = data;
        }

        public void send() {
            UBTLogUtil.logTrace(name, data);
        }
    }
}
