package com.vallalia.net;

import java.io.Serializable;

/**
 * One extra part of a multipart request (MultiTask). Types: 0 raw bytes sent as a file named
 * name, 1 UTF-8 text, 2 a file path, 3 a content URI; the last three carry their text as UTF-8.
 */
public class ParamPart implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int type;
    private final String name;
    private final byte[] value;

    public ParamPart(int type, String name, byte[] value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public byte[] getValue() {
        return value;
    }
}
