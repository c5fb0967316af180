// Stand-in for the com.ctrip.infosec.firewall.v2.sdk.enums SDK package (not served by a registry); only what callers use.
package com.ctrip.infosec.firewall.v2.sdk.enums;

public enum ActionType {
}
