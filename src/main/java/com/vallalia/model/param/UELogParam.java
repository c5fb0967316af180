/*
 * Carries a single behaviors string beside the inherited cat field.
 */
package com.vallalia.model.param;

/**
 * 实提交日志的param
 */
public class UELogParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String behaviors;
}
