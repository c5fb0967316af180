/*
 * Handles connection-level events for the socket. On connect it registers immediate receivers for
 * "ping", "connected" and "disConnected". A successful ping is answered with a pong event through
 * the send executor. The other two events log the event's eventData and tell the optional listener
 * that the peer went online or offline.
 */
package ctrip.android.devtool.plugin;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.message.heartbeat.DevToolPongEvent;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;

import org.json.JSONObject;

public class DevToolCommonPlugin implements IDevToolPlugin {

    /**
     * May be null; both callbacks check it before use.
     */
    private OnMpassOnlineListener listener;

    public DevToolCommonPlugin(OnMpassOnlineListener listener) {
        this.listener = listener;
    }

    @Override
    public String getCategory() {
        return "COMMON";
    }

    @Override
    public void onMockData(Object mockData) {

    }

    @Override
    public void onConnect(IDevToolWebSocketClient socket) {
        socket.receiveImmediately("ping", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject event, boolean success) {
                // A pong is sent only when the delivery is flagged successful.
                if (success) {
                    DevToolSendExecutor.getInstance().execute(new DevToolPongEvent());
                }
            }
        });
        //监听mpass在线
        socket.receiveImmediately("connected", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject event, boolean success) {
                // A null event is logged with empty data but still notifies the listener.
                String data = event != null ? event.optString("eventData") : "";
                DevToolLogger.printLog("mPASS 上线:" + data);
                if (listener != null) {
                    listener.online();
                }
            }
        });
        //监听mpass离线
        socket.receiveImmediately("disConnected", new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject event, boolean success) {
                String data = event != null ? event.optString("eventData") : "";
                DevToolLogger.printLog("mPASS 下线:" + data);
                if (listener != null) {
                    listener.outline();
                }
            }
        });
    }

    @Override
    public void onDisconnect() {

    }

    /**
     * "online" is called on the connected event and "outline" on the disConnected event.
     */
    public interface OnMpassOnlineListener {
        void online();
        void outline();
    }

}
