/*
 * Takes one received JSON object together with a boolean flag named main.
 */
package ctrip.android.devtool.websocket;

import org.json.JSONObject;

public interface IDevToolReceiver {
    void onReceive(JSONObject jsonObject, boolean main);
}
