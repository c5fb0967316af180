/*
 * Serializable pair of a value string and the text shown for it.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

public class DisplayAndValue implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String value;
    public String display;

}
