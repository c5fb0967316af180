/*
 * Address query built on DefaultParam, holding the search text and an optional outGb flag. equals
 * is identity only.
 */
package com.preference.driver.data.send;

/**
 * 历史地址参数
 */
public class QueryAddressParam extends DefaultParam {
    private static final long serialVersionUID = 1L;

    /** 搜索内容 */
    public String query;

    /** 判断是否是派单入口进来的，1=是，0=不是 */
    public Integer outGb;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
