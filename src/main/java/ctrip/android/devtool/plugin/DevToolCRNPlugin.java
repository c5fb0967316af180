/*
 * Starts preview downloads for a batch of packages described in a JSON array that arrives through
 * onMockData. For each entry, its buildID and productName are formatted into a preview URL and
 * passed to PackagePreViewManager together with the entry's lock flag. A shared atomic counter is
 * raised by the batch size before any download starts and lowered once per callback. Whichever
 * callback brings it to zero turns off automatic package downloading. onConnect registers nothing,
 * so this path is driven only by mock data.
 */
package ctrip.android.devtool.plugin;

import android.net.Uri;

import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.utils.ToastUtils;
import ctrip.android.devtool.websocket.IDevToolReceiver;
import ctrip.android.devtool.websocket.IDevToolWebSocketClient;
import ctrip.android.devtools.url.PackagePreViewManager;
import ctrip.android.pkg.PackageManager;
import ctrip.foundation.util.CtripURLUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevToolCRNPlugin implements IDevToolPlugin {

    private final String DESKTOP_SET_CRN = "desktopSetCRN";

    @Override
    public String getCategory() {
        return "CRN";
    }


    /**
     * Number of preview callbacks still expected; it is shared by every batch, so zero is reached
     * only when all outstanding previews across batches have reported back.
     */
    private final AtomicInteger count = new AtomicInteger(0);


    private final Map<String, IDevToolReceiver> fReceivers = new HashMap<String, IDevToolReceiver>(){{
        put(DESKTOP_SET_CRN, new IDevToolReceiver() {
            @Override
            public void onReceive(JSONObject event, boolean success) {
            }
        });
    }};

    /**
     * buildId and productName are inserted as given, without encoding; productName appears both
     * inside the encoded inner query as the channel and as the outer _moduleName parameter.
     */
    private String generateCRNPreviewUrl(String buildId, String productName) {
        String crnPreviewUrl = "trip-dev://wireless/newMCD?url=" +
                "http%3A%2F%2Fm.fat.testhost.example%2Frestapi%2Fsoa2%2F15766%2FgetMcdPublishPreviewData%3F"+
                "type%3DReactNative%26" +
                "buildId%3D" + buildId + "%26" +
                "env%3DFAT%26" +
                "channel%3D" + productName + "&_scanPlatform=ReactNative" +
                "&_moduleName=" + productName + "&rnVersion=0.77.1";
        return crnPreviewUrl;
    }

    private void initPackages(JSONArray crnArray) {
        if (crnArray == null) {
            return;
        }
        // Added for the whole batch before the loop, so a callback arriving while later entries
        // are still being queued cannot bring the count to zero early.
        count.addAndGet(crnArray.length());
        JSONArray allProductNames = new JSONArray();
        for (int i = 0; i < crnArray.length(); i++) {
            try {
                // optJSONObject returns null for a non-object entry; the resulting exception is
                // caught and only that entry is skipped.
                JSONObject crn = crnArray.optJSONObject(i);
                String buildId = crn.optString("buildID");
                String productName = crn.optString("productName");
                boolean lock = crn.optBoolean("lock");
                String url = generateCRNPreviewUrl(buildId, productName);
                allProductNames.put(productName);
                previewPackage(url, lock);
            } catch (Exception e) {
            }
        }
    }

    private void previewPackage(String url, boolean lock) {
        DevToolLogger.printLog("开始下载增量：" + url + " lock:" + lock);
        // The query parameters parsed from the same URL are passed alongside it, and the lock flag
        // is forwarded unchanged.
        PackagePreViewManager.preView(url, CtripURLUtil.getValueMap(Uri.parse(url)), lock, new PackagePreViewManager.PreviewConfigCallback() {
            @Override
            public void onFailed(String currentUri, String productVersion, String productName, String errDesc) {
                DevToolLogger.printLog("onFailed: " + productVersion + " , " +productName + " errDesc:" + errDesc);
                ToastUtils.showToastSafe(productVersion + ", " + productName + " failed");
                // Every failure shows its own toast, and a failure can also be the callback that
                // reaches zero and disables auto download.
                if (count.decrementAndGet() == 0) {
                    PackageManager.setDisableAutoDownload(true);
                    DevToolLogger.printLog("关闭hybrid下载");
                }
            }

            @Override
            public void onSuccess(String currentUri, String productVersion, String productName, boolean cache, String packageBaseDirectory) {
                DevToolLogger.printLog("onSuccess: " + productVersion + " , " + productName);
                // Only the last callback to finish shows the success toast, and only that
                // package's name is added to the disable list.
                if (count.decrementAndGet() == 0) {
                    ToastUtils.showToastSafe(productName + " 下载成功");
                    PackageManager.setDisableAutoDownload(true);
                    PackageManager.addDisableAutoDownloadList(productName);
                    DevToolLogger.printLog("关闭hybrid下载");
                }
            }
        });
    }

    @Override
    public void onMockData(Object mockData) {
        // Payloads that are not a JSONArray are ignored.
        if (mockData instanceof JSONArray) {
            initPackages((JSONArray) mockData);
        }
    }

    @Override
    public void onConnect(IDevToolWebSocketClient socket) throws Exception {

    }

    @Override
    public void onDisconnect() throws Exception {

    }
}
