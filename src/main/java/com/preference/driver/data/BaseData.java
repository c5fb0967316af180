/*
 * Abstract serializable base for data objects; it carries a parent id beside the real id each
 * subclass reports.
 */
package com.preference.driver.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 一般用于各类 POJO 的基类使用
 */
public abstract class BaseData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    
    /**
     * Being transient, it is left out of the serialized form and comes back null, not "", after
     * deserialization.
     */
    public transient String mParentId = "";

    /**
     * 获取真正作为 ID 的属性，非 parent id
     */
    public abstract String getRealId();

}
