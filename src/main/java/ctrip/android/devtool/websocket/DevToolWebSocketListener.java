/*
 * Logs every WebSocket event and turns some into toasts and manager calls: on open it tells the
 * send executor the connection is available and saves the client's config, and on each state
 * change it broadcasts whether the app is connected. The last error message is kept so the toast
 * for the FAILED state can show it.
 */
package ctrip.android.devtool.websocket;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.utils.ToastUtils;

/**
 * 连接状态监听--log输出
 */
public class DevToolWebSocketListener implements WebSocketListener {

    private String lastFailMsg = "";

    @Override
    public void onBinaryMessage(byte[] data) {
        DevToolLogger.printLog("onBinaryMessage:" + new String(data));
    }

    @Override
    public void onClose(int code, String reason) {
        DevToolLogger.printLog("onClose code:" + code + " reason:" + reason);
        ToastUtils.showToastSafe("webDev连接关闭");
    }

    @Override
    public void onError(Throwable t) {
        DevToolLogger.printLog("连接错误", t);
        // Empty when no throwable is given; the client queues onError before the FAILED state
        // change, so onStateChanged shows this message.
        lastFailMsg = null == t?"":t.getMessage();
    }

    @Override
    public void onOpen(IDevToolWebSocketClient client, boolean isReconnect) {
        String tip = isReconnect?"webDev重连成功":"webDev连接成功";
        DevToolLogger.printLog(tip);
        ToastUtils.showToastSafe(tip);
        DevToolSendExecutor.getInstance().onConnectionAvailable();
        //刷新本地的webSocket连接地址
        WebSocketConfig config = client.getConnectionConfig();
        // The config is saved only when it and its URL are non-null.
        if(null != config && null != config.getUrl()){
            DevToolWebSocketManager.getInstance().saveConnectionConfig(config);
        }
    }

    @Override
    public void onStateChanged(WebSocketState oldState, WebSocketState newState) {
        if(newState == WebSocketState.FAILED){
            ToastUtils.showToastSafe("webDev连接失败:" + lastFailMsg);
        }
        DevToolLogger.printLog("onStateChanged old:" + oldState + " new:" + newState);
        // Sent on every state change; the online flag is true only for CONNECTED.
        DevToolWebSocketManager.getInstance().sendOnLineStateBroadcast(newState == WebSocketState.CONNECTED,false,"app连接状态："+newState+",mpass未上线。");
    }

    @Override
    public void onTextMessage(String message) {
        DevToolLogger.printLog("onTextMessage:" + message);
    }


}
