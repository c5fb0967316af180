/*
 * Profile lookup that carries the current time and the last update time as longs. equals matches
 * only the same instance.
 */
package com.preference.driver.data.send;

public class FindProfileParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String phoneSign;
    public int driverId;
    public long currentTime;
    public long updateTime;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
