/*
 * Wraps a ContextParam so a plugin can answer the JS call it came from: success and error both
 * call the bridge's response with the stored id and hyView. Success always sends true,
 * SUCCESS_CODE and an empty message; error sends false with the caller's code, message and data.
 */
package com.lantalio.hy.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * js的回调，js等待的是plugin的处理完成时候
 */
public class JSResponse
{
    public static final int SUCCESS_CODE = -10000;

    private ContextParam contextParam = null;

    /**
     * Neither the context nor its bridge is checked here; a null one throws NullPointerException
     * only when success or error runs.
     */
    public JSResponse(ContextParam contextParam)
    {
        this.contextParam = contextParam;
    }

    public ContextParam getContextParam()
    {
        return contextParam;
    }

    /**
     * 处理成功的回调，返回js在bridge里调用对应的成功方法,errCode = -10000, msg = ""
     * 
     * @param data
     *         成功数据
     */
    public void success(JSONObject data)
    {
        contextParam.bridge.response(contextParam.id, true, SUCCESS_CODE, "", data, contextParam.hyView);
    }

    /**
     * 处理失败的回调，返回js在bridge里调用对应的失败方法
     * 
     * @param errCode
     *         失败码
     * @param msg
     *         失败信息
     * @param data
     *         失败数据
     */
    public void error(int errCode, String msg, JSONObject data)
    {
        contextParam.bridge.response(contextParam.id, false, errCode, msg, data, contextParam.hyView);
    }
}
