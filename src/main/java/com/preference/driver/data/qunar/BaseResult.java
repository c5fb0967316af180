/*
 * Serializable base for response objects: it carries a BStatus created non-null at construction
 * and declares the BaseData marker that payload classes implement; getExt returns null and setExt
 * stores nothing.
 */
package com.preference.driver.data.qunar;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BStatus;

import java.io.Serializable;

public class BaseResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    public BStatus bstatus = new BStatus();

    public interface BaseData extends Serializable {
    }

    public String getExt() {
        return null;
    }

    public void setExt(String ext) {
    }
}
