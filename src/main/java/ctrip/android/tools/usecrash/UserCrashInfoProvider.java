package ctrip.android.tools.usecrash;

import java.util.HashMap;
import java.util.Map;

/** The page facts attached to a user-visible crash: last page, its event and the app's age. */
public class UserCrashInfoProvider {
    public Map<String, String> getCrashInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("lastPage", LastPageChecker.lastPage);
        info.put("lastPageEvent", LastPageChecker.lastEvent);
        info.put("lastPageTime", String.valueOf(LastPageChecker.lastTime));
        info.put("appAliveMs", LastPageChecker.birthTime > 0 ? String.valueOf(System.currentTimeMillis() - LastPageChecker.birthTime) : "");
        return info;
    }
}
