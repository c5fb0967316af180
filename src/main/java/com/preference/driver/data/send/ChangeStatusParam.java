/*
 * Work status change request built on BaseVerifyParam. The two status codes are 1 and 2, and
 * workStatus stays 0 until a caller sets it.
 */
package com.preference.driver.data.send;

public class ChangeStatusParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;
    
    public static int START_WORK_STATUS = 1;//开工状态
    public static int STOP_WORK_STATUS = 2;//停工状态

    public int workStatus;

}
