package ctrip.voip.callkit.result;

/** Outcome of a VoIP call request, with its message. */
public enum VoipCallResult {
    VOIP_CALL_RESULT_SUCCESS("success"),
    VOIP_CALL_RESULT_RECORD_PERMISSION_DENIED("record permission denied"),
    VOIP_CALL_RESULT_PARAM_ERROR("param error"),
    VOIP_CALL_RESULT_NETWORK_ERROR("network error");

    public final String message;

    VoipCallResult(String message) {
        this.message = message;
    }
}
