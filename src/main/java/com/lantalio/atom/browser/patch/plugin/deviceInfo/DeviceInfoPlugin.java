/*
 * Answers the JavaScript "native.getDeviceInfo" request with a JSON object built from several
 * sources: identifiers from the GlobalEnv singleton, the application's version info and version
 * name, and, when the request names a hybrid package, that package's version. Every value is
 * gathered inside one try block, so any exception produces a single error 10005 reply instead of a
 * partial result. The lifecycle hooks do nothing.
 */
package com.lantalio.atom.browser.patch.plugin.deviceInfo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.hy.res.model.HybridInfo;
import com.lantalio.hy.util.LogTool;

public class DeviceInfoPlugin implements HyPlugin
{

    private static final String TAG = HyPlugin.class.getName();

    @PluginAnnotation(name = "native.getDeviceInfo")
    @Override public void receiveJsMsg( JSResponse jsResponse, String s )
    {
        // Each identifier is copied straight from its getter without checks, so whatever a getter
        // returns is placed in the reply unchanged.
        GlobalEnv globalEnv = GlobalEnv.getInstance();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", globalEnv.getUid());
            jsonObject.put("uuid", globalEnv.getUUID());
            jsonObject.put("gid", globalEnv.getGid());
            jsonObject.put("pid", globalEnv.getPid());
            jsonObject.put("vid", globalEnv.getVid());
            jsonObject.put("cid", globalEnv.getCid());
            jsonObject.put("sid", globalEnv.getSid());
            jsonObject.put("mac", globalEnv.getMac());

            jsonObject.put("versioninfo", QApplication.getVersionInfo());
            // Reads the version name through the web view's context; if the context parameter or
            // its view is missing, this line throws and the error reply below is sent.
            jsonObject.put("versionName", getVersionName(jsResponse.getContextParam().hyView.getContext()));

            JSONObject jsonParams = jsResponse.getContextParam().data;

            // qpVersion stays an empty string when no hybridId is given or no HybridInfo matches
            // it; the concatenation turns the version field into its string form.
            String qpVersion = "";
            if( jsonParams != null && jsonParams.containsKey("hybridId") ) {
                HybridInfo hybridInfo = HybridManager.getInstance().getHybridInfoById(jsonParams.getString("hybridId"));
                if( hybridInfo != null ) {
                    qpVersion = qpVersion + hybridInfo.version;
                }
            }
            jsonObject.put("qpVersion", qpVersion);
        } catch (Exception e) {
            // Any exception ends the request with error 10005 and is logged, so success below is
            // reached only after every field was filled.
            jsResponse.error(10005, "数据获取失败", null);
            LogTool.e(TAG, "获取信息失败", e);
            return;
        }
        jsResponse.success(jsonObject);
    }

    @Override public void onCreate()
    {

    }

    @Override public void onDestory()
    {

    }

    /**
     * Returns this package's versionName from its PackageInfo, or an empty string when the lookup
     * throws NameNotFoundException.
     */
    private String getVersionName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
