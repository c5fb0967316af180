package ctrip.business.comm;

/**
 * A built SOTP request: the whole frame to send (head and body) and the parts it was built from.
 */
public class RequestDataBean {
    public String traceId;
    public long serialNumber;
    public String operationType;
    public byte[] bodyData;
    public byte[] totelData;
    /** How the body was processed (compressed, encrypted) before sending; "" when plain. */
    public String dataHandleType = "";
}
