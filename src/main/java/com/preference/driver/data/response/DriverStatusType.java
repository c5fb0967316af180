/*
 * Lists seven driver status kinds, from network, push, pull, location and voice to date-time and
 * RepairAllWhenBack; their declaration order fixes the ordinals.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

public enum DriverStatusType {
    NetStatus,
    PushStatus,
    PullStatus,
    LocationStatus,
    VoiceStatus,
    DateTime,
    RepairAllWhenBack;
    public static ChangeQuickRedirect changeQuickRedirect;
}
