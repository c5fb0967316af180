/*
 * Maps numeric pay status codes 0, 1 and 2 to states; fromCode returns UNKONWN for any other code,
 * for example 7 or -1.
 */
package com.vallalia.pay.utils;

public enum PayState {
    SUCCESS(0, "成功"), FAILED(1, "失败"), ONPAY(2, "处理中"), UNKONWN(-1, "未知");

    private int code;
    private String name;

    PayState(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public final int getCode() {
        return code;
    }

    public static PayState fromCode(int statusCode) {
        for (PayState payState : values()) {
            if (payState.getCode() == statusCode) {
                return payState;
            }
        }
        return UNKONWN;
    }
}
