package com.vallalia.im.base.jsonbean;

/**
 * A reply whose data is one string.
 */
public class GeneralStringJson {
    public String data;
}
