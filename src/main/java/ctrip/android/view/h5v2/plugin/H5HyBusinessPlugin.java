/*
 * Lets a hybrid page open a routed URI and scan a QR code. openScheme passes the "scheme" argument
 * to CTRouter with the application context and returns the router's boolean as "ret". scanQRCode
 * stores the command in the inherited urlCommand, requests CAMERA permission, and on a grant calls
 * startScanQRCode. That method flags the fragment and calls the "qrcode/scanQRCode" Bus service.
 * init registers the plugin as the web view's H5HyBusinessEventListener.
 */
package ctrip.android.view.h5v2.plugin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyBusinessEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class H5HyBusinessPlugin extends H5Plugin implements H5HyBusinessEventListener
{
    /**
     * Log tag used when the camera permission request reports an error.
     */
    public String TAG = "HyBusiness_a";


    @Override
    public void init(H5WebView webView)
    {
        webView.setHyBusinessEventListener(this);
    }


    /**
     * Here "ret" carries the router's result, unlike the other envelopes where it is fixed true,
     * while errcode is always 0. A missing "scheme" is passed to the router as "".
     */
    @JavascriptInterface
    public void openScheme(final String jsonStr)
    {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = command.getArgumentsDict();
                String url = jsonObject.optString("scheme");
                boolean result = CTRouter.openUri(FoundationContextHolder.getApplication(), url);
                JSONObject commandResJson = new JSONObject();
                try {
                    commandResJson.put("ret",result);
                    commandResJson.put("data","");
                    commandResJson.put("errmsg","");
                    commandResJson.put("errcode",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(command.getCallbackTagName(), commandResJson);
            }
        });
    }


    /**
     * Logs the command, then on mHandler records it in urlCommand and asks for camera permission.
     * Only a grant on the first result starts the scan.
     */
    @JavascriptInterface
    public void scanQRCode(String jsonStr)
    {
        writeLog(jsonStr);
        final H5URLCommand command = new H5URLCommand(jsonStr);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                urlCommand = command;
                CTPermissionHelper.requestPermissions(h5Activity, new String[]{Manifest.permission.CAMERA}, true, new CTPermissionHelper.CTPermissionCallback() {

                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] result) {
                        // Empty or missing permission arrays return without any callback.
                        if(permissions==null || permissions.length<=0 || result==null || result.length<=0){
                            return;
                        }
                        if(Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0]) && result[0].grantResult==PackageManager.PERMISSION_GRANTED){
                            startScanQRCode(command);
                        }else{
                            callBackToH5(command.getCallbackTagName(),"No Permissions",null);
                        }
                    }

                    @Override
                    public void onPermissionsError(String errorType, String[] permissions, CTPermissionHelper.PermissionResult[] result) {
                        LogUtil.e(TAG, "request permission error:" + errorType);
                        // Both a denial and a request error send the same "No Permissions" text,
                        // with the error type only logged.
                        callBackToH5(command.getCallbackTagName(),"No Permissions",null);
                    }
                });
            }
        });
    }

    /**
     * Sets the fragment's QR-jump flag before posting, so the flag is in place before the scanner
     * service is called.
     */
    @Override
    public void startScanQRCode(final H5URLCommand command) {

        if (h5Fragment!=null){
            h5Fragment.setIsJumpToQrScanFragment(true);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bus.asyncCallData(h5Activity, "qrcode/scanQRCode", new BusObject.AsyncCallResultListener() {
                    @Override
                    public void asyncCallResult(String code, Object... params) {
                        JSONObject jsonObject = new JSONObject();
                        // A null code means success. Only then is the first param stored as
                        // "result", for example params ["abc"] gives data {"result":"abc"}.
                        // Otherwise data is {}, while "ret" stays true.
                        if(code==null && params != null){
                            Object scanResult = params[0];
                            if(scanResult != null){
                                try {
                                    jsonObject.put("result",scanResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if(command != null){

                            JSONObject commandResJson = new JSONObject();
                            try {
                                commandResJson.put("ret",true);
                                commandResJson.put("data",jsonObject);
                                commandResJson.put("errmsg","");
                                commandResJson.put("errcode",0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBackToH5(command.getCallbackTagName(), commandResJson);
                        }

                    }
                });
            }
        });
    }
}
