/*
 * Request parameters with an isView flag that starts at 1 and a device model string that starts
 * null.
 */
package com.vallalia.model.param;

public class DbtParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public int isView = 1; // value为1时，说明Android需要报
    public String model; // Android机型
}
