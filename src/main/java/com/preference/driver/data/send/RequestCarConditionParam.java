/*
 * Carries a driver id, phone sign and a tag for where the call came from, as request fields.
 */
package com.preference.driver.data.send;

public class RequestCarConditionParam extends BaseParam
{
    public int driverId;
    public String phoneSign;

    // 用于区分接口调用来源
    public String from;

    /**
     * Equality is by identity only, so two objects holding the same values still compare unequal.
     */
    @Override
    public boolean equals (Object object)
    {
        return this == object;
    }
}
