/*
 * Requests red point markers for the given menuIds string. equals matches only the same instance.
 */
package com.preference.driver.data.send;

/**
 * 小红点
 *
 */
public class RedPointParam extends BaseParam {

    public int driverId;
    public String phoneSign;
    public String menuIds;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
