package ctrip.business.comm;

/**
 * The SOTP client's thread pools a SotpThreadPoolMonitor watches: sending, and the two response
 * callback pools.
 */
public enum ThreadPoolTypeEnum {
    SOTP_SEND_NEW,
    SOTP_RESPONSE_HANDLE,
    SOTP_RESPONSE_HANDLE_v3
}
