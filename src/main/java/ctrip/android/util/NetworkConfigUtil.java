package ctrip.android.util;

import ctrip.android.network.NetworkConfigManager;

/** Network facts of this app build. */
public class NetworkConfigUtil {
    /** Whether this build is the overseas app (served by the overseas gateways). */
    public static boolean isOverSeaAppForNetwork() {
        return NetworkConfigManager.getInstance().isNetworkOversea();
    }

    /** Device-info broadcasts to other in-app listeners are sent in test environments only. */
    public static boolean enableBroadCase() {
        return ctrip.android.basebusiness.env.Env.isTestEnv();
    }
}
