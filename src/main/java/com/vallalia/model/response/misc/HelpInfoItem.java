/*
 * One help question and its answer, both starting as empty strings.
 */
package com.vallalia.model.response.misc;

import com.vallalia.utils.JsonParseable;

public class HelpInfoItem implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String Q = "";
    public String A = "";
}
