package app.im.sdk;

import com.ctrip.implus.lib.callback.ResultCallBack;

import listener.ConnectionStatusListener;

/**
 * 连接相关接口 包含连接管理、自动重连等功能
 */
public interface ConnectionApi {
    /**
     * 登录
     *
     * @param callback 回调
     */
    void login(ResultCallBack callback);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 是否已连接
     */
    boolean isConnected();

    /**
     * 设置自动重连
     */
    void setAutoReconnect(boolean autoReconnect, ResultCallBack callBack);

    /**
     * 添加连接状态监听器
     *
     * @param statusListener 连接状态监听器
     */
    void addConnectionListener(ConnectionStatusListener statusListener);

    /**
     * 移除连接状态监听器
     *
     * @param statusListener 连接状态监听器
     */
    void removeConnectionListener(ConnectionStatusListener statusListener);

}
