/*
 * Maps numeric guarantee status codes 3, 4 and 5 to states; fromCode scans values() in order and
 * returns UNKONWN for any other code, including -1.
 */
package com.vallalia.pay.utils;

public enum GuaranteeState {
    GUARANTEE_SUCCESS(3, "担保成功"), GUARANTEE_ONPAY(4, "担保处理中"), GUARANTEE_FAILED(5, "担保失败"), UNKONWN(-1, "未知");

    private int code;
    private String name;

    GuaranteeState(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public final int getCode() {
        return code;
    }

    public static GuaranteeState fromCode(int statusCode) {
        for (GuaranteeState guaranteeState : values()) {
            if (guaranteeState.getCode() == statusCode) {
                return guaranteeState;
            }
        }
        return UNKONWN;
    }
}
