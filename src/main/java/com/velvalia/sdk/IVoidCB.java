// Stand-in for the HCI speech SDK's no-argument completion callback.
package com.velvalia.sdk;

public interface IVoidCB {
    void run();
}
