/*
 * Handles the JavaScript "app.download" request by creating one AppDownLoad per call, registering
 * its listeners, starting it and replying success at once. Progress and results reach the page
 * later through AppDownLoad's own status requests. Every instance is kept in list so that
 * onDestory can unregister all of them.
 */
package com.lantalio.atom.browser.patch.plugin.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

import java.util.ArrayList;
import java.util.List;

public class AppDownloadPlugin implements HyPlugin
{
    /**
     * Entries are only ever added; onDestory is the one place their listeners are removed.
     */
    private List<AppDownLoad> list = new ArrayList<AppDownLoad>();
    @Override public void onCreate()
    {
    }

    @Override public void onDestory()
    {
        for( AppDownLoad appDownLoad : list ) {
            if( appDownLoad != null ) {
                appDownLoad.unregister();
            }
        }
    }

    @PluginAnnotation(name = "app.download")
    @Override
    public void receiveJsMsg( JSResponse response, String msg )
    {
        if( response == null ) {
            return;
        }

        ContextParam contextParam = response.getContextParam();
        if( contextParam == null ) {
            return;
        }

        JSONObject params = contextParam.data;

        String appUrl = params.getString("appUrl");
        String appMd5 = params.getString("appMd5");
        // Both the URL and the expected MD5 are required; if either is absent or empty, the
        // request fails with error 10004.
        if( TextUtils.isEmpty(appUrl)  || TextUtils.isEmpty(appMd5)) {
            response.error(10004, "参数错误", null);
            return;
        }

        AppDownLoad appDownLoad = new AppDownLoad(appUrl, appMd5, response.getContextParam().hyView);
        list.add(appDownLoad);
        // register runs before startDownload so that both listeners already exist when the
        // download gets its id.
        appDownLoad.register();
        appDownLoad.startDownload();

        // This success only confirms that the download was enqueued, not that it finished.
        response.success(null);
    }
}
