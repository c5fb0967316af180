/*
 * Parameters keyed by driver id and phoneSign, with stopWork as the switch value. equals is
 * identity only, so two separately built requests never match.
 */
package com.preference.driver.data.send;

/**
 * 修改接单方式参数
 *
 */
public class AlterReceiveOrderParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public int drivId;
    public int stopWork;
    public String phoneSign;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
