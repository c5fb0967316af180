/*
 * Data for a shared tip bar: its text, an icon string, and colour spans given as nested int
 * arrays.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

/**
 * 通用温馨提示条
 */
public class WarmTip implements JsonParseable {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    public String text;
    public String ico;
    public int[][] colorSpan;
}
