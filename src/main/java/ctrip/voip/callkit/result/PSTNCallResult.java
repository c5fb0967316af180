package ctrip.voip.callkit.result;

/** Outcome of a phone-network (PSTN) call request, with its message. */
public enum PSTNCallResult {
    PSTN_CALL_RESULT_CALL_SUCCESS("success"),
    PSTN_CALL_RESULT_CALL_PHONE_PERMISSION_DENIED("call phone permission denied"),
    PSTN_CALL_RESULT_NO_SIM_CARD("no sim card"),
    PSTN_CALL_RESULT_PARAM_ERROR("param error");

    public final String message;

    PSTNCallResult(String message) {
        this.message = message;
    }
}
