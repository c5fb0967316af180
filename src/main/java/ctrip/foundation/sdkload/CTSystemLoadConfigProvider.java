package ctrip.foundation.sdkload;

import java.util.List;

/** The list of dynamically delivered .so SDKs the app expects; null or empty means none are delivered. */
public class CTSystemLoadConfigProvider {
    private static final CTSystemLoadConfigProvider INSTANCE = new CTSystemLoadConfigProvider();
    private volatile List<String> soInfoConfigList;

    public static CTSystemLoadConfigProvider getInstance() { return INSTANCE; }

    public List<String> getSoInfoConfigList() { return soInfoConfigList; }

    public void setSoInfoConfigList(List<String> list) { soInfoConfigList = list; }
}
