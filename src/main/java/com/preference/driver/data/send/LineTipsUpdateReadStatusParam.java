/*
 * Marks the line tip with the given lineCode as read. equals matches only the same instance.
 */
package com.preference.driver.data.send;

public class LineTipsUpdateReadStatusParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public String lineCode;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
