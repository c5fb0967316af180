/*
 * validateStatus is an Integer and can be null. Check it for null before unboxing it to compare
 * with 1; failReason is null unless filled in.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

/**
 * 人脸 / 人车验证结果.
 */
public class FaceVerifyResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public FaceVerifyData data;

    public static class FaceVerifyData implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 1 验证通过 */
        public Integer validateStatus;
        /** 未通过的原因 */
        public String failReason;
    }
}
