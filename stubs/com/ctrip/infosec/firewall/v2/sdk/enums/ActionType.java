// Stand-in for the privacy-firewall SDK enum of hooked API actions.
package com.ctrip.infosec.firewall.v2.sdk.enums;

/** Kind of a hooked API call: a read ("listen") or a change ("inject"). */
public enum ActionType {
    listen, inject
}
