/*
 * Serializable item with a display title and a list of VendorInMap entries; TAG holds the simple
 * class name.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

import java.util.List;

/**
 * 实体类
 */
public class SideMap implements JsonParseable {
    
    public static final String TAG = SideMap.class.getSimpleName();
    private static final long serialVersionUID = 1L;
    /**
     * 展现的文字
     */
    public String title;
    public List<VendorInMap> vendorList;

}
