/*
 * Enumerates the kinds of link that an IMAILinkData can carry in its linkType field.
 */
package com.ctrip.implus.kit.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum IMAILinkType {
    NONE,
    LINK,
    MAIL,
    TEL,
    AI_ACTION,
    AI_CMD,
    DID_CALL,
    AGENT,
    FLOATBUV2,
    MULTITEL;

    public static ChangeQuickRedirect changeQuickRedirect;
}
