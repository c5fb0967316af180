/*
 * Answers the page once, straight from the JavaScript bridge thread without posting to the main
 * thread, with whether the active network is connected plus the type and carrier strings from
 * NetworkStateUtil.
 */
package ctrip.android.view.h5v2.plugin;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import ctrip.foundation.util.NetworkStateUtil;

/** Network_a: whether the device is online, the network type (WIFI/4G/...) and the carrier. */
public class H5NetworkPlugin extends H5Plugin {
    public String TAG = "Network_a";

    @JavascriptInterface
    public void getNetworkInfo(String jsonStr) {
        H5URLCommand command = new H5URLCommand(jsonStr);
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, info stays null and isAvailable is
        // false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        callBackToH5(command.getCallbackTagName(), json("isAvailable", info != null && info.isConnected(),
                "networkType", NetworkStateUtil.getNetworkTypeInfo(), "carrier", NetworkStateUtil.getCarrierName()));
    }
}
