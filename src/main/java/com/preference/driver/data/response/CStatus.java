/*
 * Plain holder for the two status strings. rcode is text, so a success check must compare it with
 * "200" as a string.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

/** 携程接口返回状态: rcode ("200" 为成功) 与 rmsg */
public class CStatus implements Serializable {
    public String rcode;
    public String rmsg;

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }
}
