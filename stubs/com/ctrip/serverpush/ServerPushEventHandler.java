// Stand-in for the com.ctrip.serverpush SDK package (not served by a registry); only what callers use.
package com.ctrip.serverpush;

public interface ServerPushEventHandler {
}
