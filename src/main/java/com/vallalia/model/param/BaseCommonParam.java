/*
 * Abstract base for request parameter classes; it adds the public cat field to every subclass, and
 * fastjson writes that field into each subclass's JSON.
 */
package com.vallalia.model.param;

/**
 * 基础设定参数类
 */
public abstract class BaseCommonParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String cat;
}
