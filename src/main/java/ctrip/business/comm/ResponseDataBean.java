/*
 * A mutable holder that the transport fills field by field. Every field has a default, so a fresh
 * bean reads as response code 0, error code 0, an empty body in UTF-8 and empty strings elsewhere.
 * No getter returns null until a setter is given null.
 */
package ctrip.business.comm;

/**
 * A parsed SOTP answer: response code (0 success, 1 server error) with error code and text, the
 * body and its charset, and the gateway's timing and region.
 */
public class ResponseDataBean {
    private int responseCode;
    private int errorCode;
    private String errorInfor = "";
    /**
     * An empty array rather than null, so callers can read the length of a body-less answer
     * without a null check.
     */
    private byte[] bodyData = new byte[0];
    private String charsetName = "UTF-8";
    private String dataHandleType = "";
    private String dataHandleTypeTime = "";
    private String gateRegion = "";
    private String gatewayTime = "";

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfor() {
        return errorInfor;
    }

    public void setErrorInfor(String errorInfor) {
        this.errorInfor = errorInfor;
    }

    public byte[] getBodyData() {
        return bodyData;
    }

    public void setBodyData(byte[] bodyData) {
        this.bodyData = bodyData;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getDataHandleType() {
        return dataHandleType;
    }

    public void setDataHandleType(String dataHandleType) {
        this.dataHandleType = dataHandleType;
    }

    public String getDataHandleTypeTime() {
        return dataHandleTypeTime;
    }

    public void setDataHandleTypeTime(String dataHandleTypeTime) {
        this.dataHandleTypeTime = dataHandleTypeTime;
    }

    public String getGateRegion() {
        return gateRegion;
    }

    public void setGateRegion(String gateRegion) {
        this.gateRegion = gateRegion;
    }

    /** Seconds the gateway spent, as the text it sent. */
    public String getGatewayTime() {
        return gatewayTime;
    }

    public void setGatewayTime(String gatewayTime) {
        this.gatewayTime = gatewayTime;
    }

    public double getGatewayTimeDouble() {
        // Parses the gateway's text into seconds: "0.125" gives 0.125, while empty, null or
        // non-numeric text throws inside parseDouble and is reported as 0, so 0 also stands for an
        // unknown time.
        try {
            return Double.parseDouble(gatewayTime);
        } catch (Exception e) {
            return 0D;
        }
    }
}
