package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

/** The server's business status of a reply: code 0 is success, des the text to show otherwise. */
public class BStatus implements JsonParseable {

    private static final long serialVersionUID = 1L;

    /** Integer.MIN_VALUE means no reply set a code. */
    public int code = Integer.MIN_VALUE;
    public String des = "";
}
