package ctrip.business;

import java.io.Serializable;

/**
 * Body of one SOTP request or response. A service bean names its service code; a raw or JSON
 * response keeps its bytes or text and the charset they were read with.
 */
public class CtripBusinessBean implements Serializable {
    private String realServiceCode = "";
    private byte[] dataBody;
    private String jsonBody;
    private String charsetName;
    private long processingDataBodyTime;

    public String getRealServiceCode() {
        return realServiceCode;
    }

    public void setRealServiceCode(String realServiceCode) {
        this.realServiceCode = realServiceCode;
    }

    public byte[] getDataBody() {
        return dataBody;
    }

    public void setDataBody(byte[] dataBody) {
        this.dataBody = dataBody;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /** Milliseconds spent preparing the body before it was sent. */
    public long getProcessingDataBodyTime() {
        return processingDataBodyTime;
    }

    public void setProcessingDataBodyTime(long processingDataBodyTime) {
        this.processingDataBodyTime = processingDataBodyTime;
    }

    /** Key the response of this request is cached under: the service code and the body. */
    public String cacheKey() {
        return realServiceCode + "_" + (jsonBody != null ? jsonBody : (dataBody != null ? java.util.Arrays.hashCode(dataBody) : ""));
    }
}
