/*
 * Plain data holder for one vendor entry: a title, a URL, an icon type code, a description and a
 * gpoint string.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

public class VendorInMap implements JsonParseable {
    public static final String TAG = VendorInMap.class.getSimpleName();

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    public String title;
    public String url;
    public int iconType;

    public String desc;
    public String gpoint;
}
