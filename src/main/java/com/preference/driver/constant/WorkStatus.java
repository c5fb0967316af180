package com.preference.driver.constant;

/** 司机上班状态 (ChangeStatusParam.workStatus, AccountField.WORK_STATUS) */
public class WorkStatus {
    /** 出车 */
    public static final int WORK_STATUS_ON = 1;
    /** 收车 */
    public static final int WORK_STATUS_OFF = 2;
}
