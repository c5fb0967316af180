/*
 * Answers a hybrid page's requests for app-level information: in-use package IDs, a fixed app info
 * block, device identifiers gated on READ_PHONE_STATE, and the network type. Except for
 * getAppInUsePkg, replies use the envelope {"ret":true,"data":...,"errmsg":"","errcode":0}. The
 * class declares its own mHandler on the main looper, which hides any inherited field of that name
 * inside this class. init registers the plugin with the web view as its H5HyAppEventListener, and
 * getDeviceInfo continues into getDeviceInfoByFragment only after the permission is granted.
 */
package ctrip.android.view.h5v2.plugin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyAppEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.business.config.CtripConfig;
import ctrip.common.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

import app.bootstrap.AppInitializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5HyAppPlugin extends H5Plugin implements H5HyAppEventListener
{
    /**
     * Log tag used when the permission request reports an error.
     */
    public String TAG = "HyApp_a";
    /**
     * Posts work onto the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten with the callback tag of each getDeviceInfo call.
     */
    private String tagname = null;

    /**
     * Runs directly on the calling thread without posting. Each name in "pkgs" maps to the
     * packageID of its in-use package, and names without one are left out. For example, ["a","b"]
     * where only "a" has a package gives {"a": its packageID}. A missing "pkgs" array sends null.
     */
    @JavascriptInterface
    public void getAppInUsePkg(String commandStr) {
        H5URLCommand command = new H5URLCommand(commandStr);
        final JSONObject jsonObject = command.getArgumentsDict();
        try {
            JSONArray jsPkgs = jsonObject.optJSONArray("pkgs");
            JSONObject result = new JSONObject();
            if (jsPkgs != null) {
                for (int i = 0;i<jsPkgs.length();i++ ) {
                    String pkg = jsPkgs.getString(i);
                    PackageModel model = PackageUtil.getInUsePackageIfo(pkg);
                    if(model!=null && !TextUtils.isEmpty(pkg)){
                        result.put(pkg,model.packageID);
                    }
                }
                callBackToH5(command.getCallbackTagName(), result);
            }
            else
            {
                callBackToH5(command.getCallbackTagName(), null);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Ignores the page's arguments. Fills client and config fields, a literal version string and
     * the userID from AppInitializer.emptyToken; deviceToken and auth are always "".
     */
    @JavascriptInterface
    public void getAppInfo(final String jsonStr)
    {

        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final String CallbackTagName = command.getCallbackTagName();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clientID", ClientID.getClientID());
                    jsonObject.put("appID", CtripConfig.APP_ID);
                    jsonObject.put("version", "8.52.1");
                    jsonObject.put("sourceID", CtripConfig.SOURCEID);
                    jsonObject.put("systemCode", CtripConfig.SYSTEMCODE);
                    jsonObject.put("userID", AppInitializer.emptyToken);
                    jsonObject.put("deviceToken", "");
                    jsonObject.put("auth", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                JSONObject commandResJson = new JSONObject();
                try {
                    commandResJson.put("ret",true);
                    commandResJson.put("data",jsonObject);
                    commandResJson.put("errmsg","");
                    commandResJson.put("errcode",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(CallbackTagName,commandResJson);
            }
        });

    }

    /**
     * Logs a dev trace with the current URL, then requests READ_PHONE_STATE. Only a grant on the
     * first result continues to getDeviceInfoByFragment. A denial sends "No Permissions", and a
     * request error sends the error type, both through the three-argument callBackToH5 with null
     * as the last argument.
     */
    @JavascriptInterface
    public void getDeviceInfo(String jsonStr)
    {
        writeLog(jsonStr);

        final H5URLCommand command = new H5URLCommand(jsonStr);
        tagname = command.getCallbackTagName();

        Map<String, String> map = new HashMap<>();
        map.put("from","H5HyAppPlugin");
        map.put("currentUrl", getCurrentLoadUrl());
        UBTLogUtil.logDevTrace("app_h5_getDeviceInfo", map);

        CTPermissionHelper.requestPermissions(h5Activity ,new String[]{Manifest.permission.READ_PHONE_STATE}, true, new CTPermissionHelper.CTPermissionCallback() {

            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] result) {
                // Empty or missing permission arrays return without any callback.
                if(permissions==null || permissions.length<=0 || result==null || result.length<=0){
                    return;
                }
                if(Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permissions[0]) && result[0].grantResult==PackageManager.PERMISSION_GRANTED){
                    getDeviceInfoByFragment(command);
                }else{
                    callBackToH5(command.getCallbackTagName(),"No Permissions",null);
                }
            }

            @Override
            public void onPermissionsError(String errorType, String[] permissions, CTPermissionHelper.PermissionResult[] result) {
                LogUtil.e(TAG, "request permission error:" + errorType);
                callBackToH5(command.getCallbackTagName(), errorType, null);
            }
        });

    }

    /**
     * Sets model, osVersion and idfa to "". Copies DeviceInfoUtil's "mac", "IMEI" as "imei" and
     * "OS" as "platform", each falling back to "". Called directly rather than posted, so it runs
     * on the thread that delivered the permission result.
     */
    @Override
    public void getDeviceInfoByFragment(H5URLCommand command)
    {

        JSONObject jsonObject = DeviceInfoUtil.getDeviceInfo();
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("model","");
            deviceInfo.put("osVersion","");
            deviceInfo.put("mac", jsonObject.optString("mac",""));
            deviceInfo.put("idfa","");
            deviceInfo.put("imei", jsonObject.optString("IMEI",""));
            deviceInfo.put("platform", jsonObject.optString("OS",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }



        JSONObject jsonResultData = new JSONObject();
        try {
            jsonResultData.put("ret",true);
            jsonResultData.put("data",deviceInfo);
            jsonResultData.put("errmsg","");
            jsonResultData.put("errcode",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callBackToH5(command.getCallbackTagName(),jsonResultData);
    }

    /**
     * On mHandler, wraps NetworkStateUtil's type string as {"type": value} inside the standard
     * envelope.
     */
    @JavascriptInterface
    public void getNetworkType(final String jsonStr)
    {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                String networkInfo = NetworkStateUtil.getNetworkTypeInfo();
                JSONObject data = new JSONObject();
                JSONObject commandResJson = new JSONObject();

                try
                {
                    data.put("type",networkInfo);
                    commandResJson.put("ret",true);
                    commandResJson.put("data",data);
                    commandResJson.put("errmsg","");
                    commandResJson.put("errcode",0);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(command.getCallbackTagName(), commandResJson);

            }
        });
    }

    /**
     * Registers this plugin as the web view's app event listener.
     */
    @Override
    public void init(H5WebView webView)
    {
        webView.setHyAppEventListener(this);
    }
}
