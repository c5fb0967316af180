/*
 * Lists four call outcomes, each with a fixed English text in message.
 */
package com.preference.driver.voip;

/**
 * 司机端普通电话 (PSTN) 呼叫的结果, message 作为 errorMessage 回传给页面.
 */
public enum DriverPSTNCallResult {
    PSTN_CALL_RESULT_CALL_SUCCESS("success"),
    PSTN_CALL_RESULT_PARAM_ERROR("param error"),
    PSTN_CALL_RESULT_NO_SIM_CARD("no sim card"),
    PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED("call phone permission denied");

    /**
     * The constructor sets it once for each constant.
     */
    public final String message;

    DriverPSTNCallResult(String message) {
        this.message = message;
    }
}
