package com.lantalio.hy.plugin;

/**
 * 插件基类，native的业务对应的native逻辑
 */
public interface HyPlugin
{
    /**
     * 插件创建时调用
     */
    public void onCreate();

    /**
     * 插件销毁时调用
     */
    public void onDestory();

    /**
     * 插件接收js消息
     * 
     * @param jsResp
     *         接收js消息定义，以便进行错误或者成功消息回复
     * @param handlerName
     *         原JS调用对应的接口名
     */
    public void receiveJsMsg(JSResponse jsResp, String handlerName);

}
