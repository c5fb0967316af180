/*
 * Sends a type code as a string, so the JSON value is quoted text such as "1" rather than a
 * number.
 */
package com.vallalia.model.param.misc;

import com.vallalia.model.param.BaseCommonParam;

public class UserGuiderParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;

    public String type; // 区分游轮是独立app，otaSDK和隐藏入口  "0":独立app  "1":otaSDK   "2":隐藏入口
}
