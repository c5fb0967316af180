// Stand-in for the HCI speech SDK's timer callback.
package com.velvalia.sdk;

public interface ITimerCB {
    void run(HciTimer timer);
}
