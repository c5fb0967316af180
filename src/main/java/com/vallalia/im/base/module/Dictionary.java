package com.vallalia.im.base.module;

/**
 * A key/value entry of one category (for example the emotion collections), with the version the
 * server gave it.
 */
public class Dictionary extends BaseModel {
    private static final long serialVersionUID = 1L;

    public int category;
    public String key;
    public String value;
    public int version;
}
