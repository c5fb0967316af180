/*
 * Queries the frozen state for the driver id and phoneSign. equals always returns false.
 */
package com.preference.driver.data.send;

/**
 * 异常冻结参数
 *
 */
public class FrozenParam extends BaseParam {
    public String phoneSign;
    public int driverId;

    @Override
    public boolean equals(Object o) {
        return false;
    }

}
