package ctrip.android.reactnative.manager;

import java.util.ArrayList;
import java.util.List;

/** Reuse of React hosts between pages; switched by the "CRNReuseInstaceSwitch" mobile config. */
public class CRNReactHostCacheManager {
    public static class ReuseInstanceConfig {
        public boolean enable;
        public List<String> products = new ArrayList<>();
    }
}
