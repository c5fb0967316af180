package ctrip.android.basebusiness.pagedata;

import java.io.Serializable;

/** Data a page hands to the next one; subclasses add the fields, clean() resets them. */
public abstract class CacheBean implements Serializable {
    public void clean() {
    }
}
