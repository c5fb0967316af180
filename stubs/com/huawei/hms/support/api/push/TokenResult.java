// Stand-in for the HMS push token result (status code 0 = success, and the token).
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final int statusCode;
    private final String token;

    public TokenResult(int statusCode, String token) {
        this.statusCode = statusCode;
        this.token = token;
    }

    public int getStatusCode() { return statusCode; }
    public String getToken() { return token; }
}
