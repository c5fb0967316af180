/*
 * Image upload reply: a success flag and the picture URL, without a status block.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class CtripImageUploadResult implements Serializable {
    public boolean isSuccess;
    public String picurl;
}
