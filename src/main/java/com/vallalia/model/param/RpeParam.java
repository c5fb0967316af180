/*
 * Holds four string fields that are filled around a request, as their comments describe. It
 * extends BaseParam directly, so no cat field is added, and unassigned fields are left out of the
 * JSON.
 */
package com.vallalia.model.param;

/**
 * Rpe打点信息
 */
public class RpeParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String qs;// 使用RpeRecorder.startSign记录下开始时间，在请求接口前进行填充
    public String ce;// 使用RpeRecorder.endSign记录下接口返回时间或出错时间，在请求接口后进行填充
    public String c;// 使用RpeRecorder.categorySign记录下该次行为的名称，在请求接口前进行填充
    public String v;// 网络嗅探的结果值，格式集：{"v":{}}，在在请求接口成功后进行填充
}
