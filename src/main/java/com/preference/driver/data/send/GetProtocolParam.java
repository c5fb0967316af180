/*
 * Has no fields of its own, only what BaseParam supplies. equals returns false for any argument.
 */
package com.preference.driver.data.send;

/**
 * 获取协议参数
 */
public class GetProtocolParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
