/*
 * Serializable holder for one int amount named highway, read and written only through its getter
 * and setter.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class Amounts implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int highway;

    public int getHighway() {
        return highway;
    }

    public void setHighway(int highway) {
        this.highway = highway;
    }
}
