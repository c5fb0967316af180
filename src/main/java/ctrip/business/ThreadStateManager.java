package ctrip.business;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the state of each running request by its token, so a cancel from the caller reaches the
 * task that serves it. The entry is removed when the request ends.
 */
public class ThreadStateManager {
    private static final ConcurrentHashMap<String, ThreadStateEnum> states = new ConcurrentHashMap<>();

    public static void setThreadState(String token, ThreadStateEnum state) {
        if (token != null && state != null) {
            states.put(token, state);
        }
    }

    public static void removeThreadState(String token) {
        if (token != null) {
            states.remove(token);
        }
    }

    public static boolean isThreadStateCancel(String token) {
        return token != null && states.get(token) == ThreadStateEnum.cancel;
    }
}
