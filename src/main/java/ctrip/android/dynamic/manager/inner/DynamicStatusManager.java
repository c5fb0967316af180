/*
 * Stores one process-wide status that each changeStatus overwrites. Because the field is volatile,
 * a write from one thread is visible to readers on any other.
 */
package ctrip.android.dynamic.manager.inner;

import ctrip.android.dynamic.status.DynamicLoadStatus;

/** The latest status any dynamic SDK load reported. */
public class DynamicStatusManager {
    private static volatile DynamicLoadStatus status = DynamicLoadStatus.STATUS_IDLE;

    public static void changeStatus(DynamicLoadStatus newStatus) {
        status = newStatus;
    }

    public static DynamicLoadStatus getStatus() {
        return status;
    }
}
