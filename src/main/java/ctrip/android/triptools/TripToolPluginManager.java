/*
 * Static entry points that switch a developer-tool client on inside a production app. Starting the
 * client loads native libraries through SoLoader, registers lifecycle tracking, and then either
 * handles a given launch URL or reconnects to a web socket host saved in key-value storage.
 * Connect URLs open the DevToolWebSocketManager connection. Mock-data URLs fetch recorded traffic
 * over HTTP, hand it to DevToolPluginManager and broadcast the outcome locally. MOCK_STATUS and
 * the loading dialog are static state shared between the request starter and its asynchronous
 * callback. tripToolsClientStart installs the TripToolsManager handler, so URLs arrive through
 * handleUrl only after it has run.
 */
package ctrip.android.triptools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;

import ctrip.android.basebusiness.remote.triptools.TripToolsManager;
import ctrip.android.basebusiness.remote.util.RemoteFileUtil;
import ctrip.android.devtool.DevToolLogger;
import ctrip.android.devtool.business.DevToolNetworkReporter;
import ctrip.android.devtool.business.DevToolRNReporter;
import ctrip.android.devtool.plugin.DevToolPluginManager;
import ctrip.android.devtool.plugin.IDevToolPlugin;
import ctrip.android.devtool.utils.ToastUtils;
import ctrip.android.devtool.websocket.DevToolWebSocketManager;
import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.triptools.util.FlipperForegroundCallbacks;
import ctrip.android.triptools.util.TripToolsToastUtil;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.flipper.business.FlipperBusinessUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProguardKeep
public final class TripToolPluginManager {
    /**
     * Mock fetch state read through getMockStatus: -1 before any fetch, 1 while a request is in
     * flight, 0 after mock data was applied, 2 after an HTTP or parse failure. It is volatile
     * because the HTTP callback writes it and other callers read it.
     */
    private static volatile int MOCK_STATUS = -1;


    /**
     * Holds the most recently shown progress dialog. It keeps its previous value when the current
     * activity is not a FragmentActivity, and stays null if no dialog was ever shown, in which
     * case hideLoading does nothing.
     */
    private static CtripBaseDialogFragmentV2 loading = null;
    public static final TripToolPluginManager INSTANCE = new TripToolPluginManager();

    private TripToolPluginManager() {
    }

    /**
     * Description:网络流量反放设置结果
     */
    private static void notifyMockResult(boolean result) {

        // Sent through LocalBroadcastManager, so only receivers registered in this process get the
        // "atservice" action with the success flag and the "TrafficPlayback" key.
        Intent mockIntent = new Intent("atservice");
        mockIntent.putExtra("success", result);
        mockIntent.putExtra("key", "TrafficPlayback");

        LocalBroadcastManager.getInstance(FoundationContextHolder.getContext())
                .sendBroadcast(mockIntent);
    }

    public static void enableTripToolsInProduct(String wsUrl) {
        // The client start sets up native libraries and URL routing before the product dev tools
        // are enabled.
        tripToolsClientStart(wsUrl);
        FlipperBusinessUtil.enableFlipperDevToolsInProduct();
    }

    public static void disableTripToolsInProduct() {
        // tripToolsClientStop has an empty body, so only the FlipperBusinessUtil call here changes
        // anything.
        tripToolsClientStop();
        FlipperBusinessUtil.disableFlipperDevToolsInProduct();
    }

    public static void disconnectWebtool() {
        DevToolWebSocketManager.getInstance().disconnect();
    }

    /**
     * Description:TripTools是否加载
     */
    public static final boolean tripToolsBundleLoaded() {
        return FlipperBusinessUtil.isTripToolsEnable();
    }

    public static final Object getTripToolPlugin(String pluginPath) {
        // pluginPath must not be null, because a switch on a null String throws
        // NullPointerException. Each call returns a new reporter, and any unknown key returns
        // null.
        switch (pluginPath) {
            case "CTRNProfile":
                return new DevToolRNReporter();
            case "CTHttp":
                return new DevToolNetworkReporter();
            default:
                return null;
        }
    }

    public static void addPlugin(IDevToolPlugin plugin) {
        if (plugin == null) {
            return;
        }
        // The returned manager is discarded; the call only obtains the web socket singleton before
        // the plugin is registered.
        DevToolWebSocketManager.getInstance();
        DevToolPluginManager.getInstance().addPlugin(plugin);

    }

    public static void startWebMock(String wsUrl) {
        if (wsUrl != null) {
            Uri parse = Uri.parse(wsUrl);
            if (parse != null && parse.getQueryParameter("mockId") != null) {
                String mockId = parse.getQueryParameter("mockId");
                String env = parse.getQueryParameter("env");
                startWebMock(mockId, TextUtils.isEmpty(env) ? "PROD" : env);
            }

        }
    }

    private static void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }


    private static void showLoading() {

        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder =
                new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "ImagesEditor");
        builder.setBackable(true).setBussinessCancleable(true)
                .setDialogContext("数据加栽配置中...").setSpaceable(true);
        Activity activity = FoundationContextHolder.getCurrentActivity();
        // The dialog needs the support fragment manager, so it is shown only when the current
        // activity is a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            loading = CtripDialogManager.showDialogFragment(fragmentActivity.getSupportFragmentManager(),
                    builder.creat(), null, fragmentActivity);
        }

    }

    public static void startWebMock(String mockId, String env) {
        // The loading dialog is shown and the status set to 1 before the request goes out. The
        // callback then sets the final status, always dismisses the loading and broadcasts the
        // result.
        showLoading();
        MOCK_STATUS = 1;
        DevToolWebSocketManager.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("mockId", mockId);
            json.put("limit", 1);
        } catch (JSONException e) {

        }
        String url = "http://apigateway.corp.example/restapi/soa2/";
        // The env match ignores case. "fat" and "uat" each pick their own base URL, and any other
        // value, including "PROD", keeps the default one.
        if ("fat".equalsIgnoreCase(env)) {
            url = "http://m.fat.qa.example/restapi/soa2/";
        } else if ("uat".equalsIgnoreCase(env)) {
            url = "http://m.uat.qa.example/restapi/soa2/";
        }
        DevToolLogger.printLog("web mockId:" + mockId + " baseUrl:" + url);
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequest(url + "36768/queryMockData.json",
                json, JSONObject.class);
        request.disableSOTPProxy(false);
        request.setSendImmediately(true);
        CTHTTPClient.getInstance().sendRequest(request,
                new CTHTTPCallback<JSONObject>() {

                    @Override
                    public void onError(CTHTTPError error) {
                        DevToolLogger.printLog("webmock error:" + error);
                        setMockStatus(2);
                        ToastUtils.showToastSafe("webtool 数据加载失败：" + error.statusCode, true);
                        dismissLoading();
                        sendMockResult(false);
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<JSONObject> response) {
                        DevToolLogger.printLog("webmock onresponse");
                        if (response.responseBean != null) {
                            JSONArray jsonArray = response.responseBean.optJSONArray("mockData");
                            // When mockData is missing or empty, MOCK_STATUS stays at 1, so the
                            // broadcast below reports failure.
                            if (jsonArray != null && jsonArray.length() >= 1) {
                                try {
                                    // The first element is read as a string and parsed again, so
                                    // it may be either a nested JSON array or that array encoded
                                    // as a JSON string. Any later elements are ignored.
                                    JSONArray jsonArray1 = new JSONArray(jsonArray.optString(0));
                                    DevToolPluginManager.getInstance().notifyMockData(jsonArray1);
                                    setMockStatus(0);
                                    ToastUtils.showToastSafe("webtool 设置完成", true);
                                } catch (JSONException e) {
                                    setMockStatus(2);
                                    ToastUtils.showToastSafe("webtool 数据加载失败：" + e.getMessage(), true);
                                }
                            }
                        }
                        dismissLoading();
                        // Success is derived from the status: only 0 (data applied) broadcasts
                        // true, while 1 (no data) and 2 (parse error) broadcast false.
                        sendMockResult(MOCK_STATUS == 0);
                    }
                });
        // This runs right after the request is queued, without waiting for the response.
        FlipperBusinessUtil.enableFlipperDevToolsInProduct();
    }


    public static final void tripToolsClientStart(String wsUrl) {
        // 用于flipper库的so加载
        // 用于接收外部so加载模块的dir路径
        SoLoader.init(FoundationContextHolder.getApplication().getApplicationContext(), false);
        try {
            // Prepending the remote "CTTripTools" folder lets SoLoader find native libraries
            // downloaded there before other sources, and RESOLVE_DEPENDENCIES also loads the
            // libraries they depend on. An IOException is rethrown unchecked, so the start stops
            // before the lifecycle callbacks and the URL handler are set up.
            SoLoader.prependSoSource(new DirectorySoSource(
                    new File(RemoteFileUtil.getRemoteSoFolderPath("CTTripTools")),
                    DirectorySoSource.RESOLVE_DEPENDENCIES));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        FlipperForegroundCallbacks.init(FoundationContextHolder.getApplication());
        // A non-empty wsUrl is parsed as a launch URL, and an empty string does nothing. A null
        // wsUrl falls back to the socket_host value saved under "WebTool" and connects only if
        // that value is non-empty.
        if (wsUrl != null) {
            if (wsUrl.length() > 0) {
                parseInitParams(wsUrl, false);
            }
        } else {
            String url = CTKVStorage.getInstance().getString("WebTool", "socket_host", "");
            if (!TextUtils.isEmpty(url)) {
                DevToolLogger.printLog("尝试连接webtool，连接参数：" + url);
                connect2Web(url);
            }
        }
        TripToolsManager.setTripDevToolsHandler(new TripToolsManager.TriToolsHandler() {
            @Override
            public boolean handleToolUrl(String wsUrl) {
                // parseInitParams returns true on each of its paths, so the handler always reports
                // the URL as handled.
                boolean result = handleUrl(wsUrl, true);
                return result;
            }
        });


    }

    private static void setMockStatus(int status) {
        MOCK_STATUS = status;
    }

    public static int getMockStatus() {
        return MOCK_STATUS;
    }

    public static void connect2Web(String wsUrl) {
        // Null or empty URLs are logged and ignored.
        if (TextUtils.isEmpty(wsUrl)) {
            DevToolLogger.printLog("connect2Web url is empty!!!!!");
            return;
        }
        DevToolWebSocketManager.getInstance().connect(wsUrl);
        FlipperBusinessUtil.enableFlipperDevToolsInProduct();
    }

    static boolean handleUrl(String wsUrl, boolean isReopen) {
        boolean result = parseInitParams(wsUrl, isReopen);
        return result;
    }

    private static boolean parseInitParams(String wsUrl, boolean isReopen) {
        if (wsUrl != null && wsUrl.startsWith("devtool://web/connect")) {
            connect2Web(wsUrl);
            return true;
        }
        if (wsUrl != null && wsUrl.startsWith("devtool://web/mockData")) {
            startWebMock(wsUrl);
            return true;
        }
        Uri parse = Uri.parse(wsUrl);
        String networkInfo = parse.getQueryParameter("networkInfo");
        if (!TextUtils.isEmpty(networkInfo)) {
            String desktopId = parse.getQueryParameter("desktopId");
            desktopId = desktopId == null ? null : URLDecoder.decode(desktopId);
            String remoteHost = parse.getQueryParameter("remoteHost");
            remoteHost = remoteHost == null ? null : URLDecoder.decode(remoteHost);
            networkInfo = URLDecoder.decode(networkInfo);
        } else if (!TextUtils.isEmpty(parse.getQueryParameter("networkInfoSwitch"))) {
            // The toast is posted through ThreadUtils, and TripToolsToastUtil then moves the
            // actual display onto the UI thread.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    TripToolsToastUtil.showToast("远程连接配置已删除，将使用USB连接TripDevTools，重启生效");
                }
            });
        }
        return true;
    }

   

    static void dismissLoading() {
        hideLoading();
    }

    static void sendMockResult(boolean result) {
        notifyMockResult(result);
    }


    public static void registerTripToolsConnectStatus(TripToolsManager.TripToolsStatusListener tripToolsStatusListener) {
    }

    public static final void tripToolsClientStop() {
    }

}
