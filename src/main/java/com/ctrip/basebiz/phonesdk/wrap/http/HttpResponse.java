package com.ctrip.basebiz.phonesdk.wrap.http;

/** HTTP status, body and the error, if any, of one request. */
public class HttpResponse {
    private int status;
    private String resultBody;
    private Throwable exception;

    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public String getResultBody() { return resultBody; }
    public void setResultBody(String v) { resultBody = v; }
    public Throwable getException() { return exception; }
    public void setException(Throwable v) { exception = v; }
}
