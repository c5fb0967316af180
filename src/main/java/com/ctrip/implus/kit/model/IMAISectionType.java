/*
 * Section kinds. QADecorate starts dcType at TEXT and switches it to IMAGE for img nodes and
 * MARKDOWN for mkd nodes.
 */
package com.ctrip.implus.kit.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum IMAISectionType {
    TEXT,
    IMAGE,
    BTN,
    TABLE,
    TABLE_CELL,
    PROCESS,
    PROCESS_LIST,
    IMGS,
    LINE,
    MAP,
    FTCARD,
    ORDER_LIST,
    CHANNEL_LIST,
    MARKDOWN,
    SDUI;

    public static ChangeQuickRedirect changeQuickRedirect;
}
