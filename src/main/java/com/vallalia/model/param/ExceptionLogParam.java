/*
 * Carries an error string for upload, plus a fileName that is kept only on the client side.
 */
package com.vallalia.model.param;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 异常日志上传
 */
public class ExceptionLogParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String error;// 错误的字符串内容

    /**
     * Both accessors are marked serialize=false and deserialize=false, so fastjson never writes
     * this value into the request JSON or newCacheKey and never fills it when parsing.
     */
    private String fileName;

    @JSONField(serialize = false, deserialize = false)
    public String getFileName() {
        return fileName;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
