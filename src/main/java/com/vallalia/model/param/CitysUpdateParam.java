/*
 * Request parameters that carry the locally cached version string beside the inherited cat field.
 */
package com.vallalia.model.param;

public class CitysUpdateParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;

    public String ver;// 缓存在本地的版本号
}
