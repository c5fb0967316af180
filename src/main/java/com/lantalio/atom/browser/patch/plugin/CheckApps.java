/*
 * Answers a JavaScript "checkapps" request by reporting, for each string in the request's
 * "schemes" array, whether some installed activity can handle a VIEW intent for it. receiveJsMsg
 * reads the request data from the response's context parameter and normalizes each scheme to end
 * in "://". It asks isInstallApp about each one, collects the booleans into one JSON object keyed
 * by the original strings, and sends that object in a single success call.
 */
package com.lantalio.atom.browser.patch.plugin;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

import java.util.List;

public class CheckApps implements HyPlugin
{
    @PluginAnnotation(name = "checkapps")
    @Override
    public void receiveJsMsg( JSResponse response, String msg )
    {
        // With no response there is no channel to reply on, so the call is dropped silently; a
        // missing context parameter is handled the same way below.
        if( response == null ) {
            return;
        }
        ContextParam contextParam = response.getContextParam();
        if( contextParam == null ) {
            return;
        }

        JSONObject data = contextParam.data;
        // When data is null no reply is sent at all, neither success nor error.
        if( data != null ) {
            if( data.containsKey("schemes") ) {
                JSONArray schemes = data.getJSONArray("schemes");
                JSONObject json = new JSONObject();
                for( int i = 0; i < schemes.size(); i++ ) {
                    String scheme = schemes.getString(i);
                    String checkScheme = scheme.contains("://") ? scheme : scheme + "://";
                    // An empty entry aborts the whole request with error 10002, and results
                    // gathered for earlier entries are discarded.
                    if( TextUtils.isEmpty(scheme) ) {
                        response.error(10002, "参数类型不合法", null);
                        return;
                    }
                    if( isInstallApp( checkScheme ) ) {
                        // The same scheme string listed twice maps to one key, so the later put
                        // simply overwrites the earlier one.
                        json.put(scheme, true);
                    } else {
                        json.put(scheme, false);
                    }
                }
                response.success(json);

            } else {
                // A data object that lacks the "schemes" key is answered with error 10003.
                response.error(10003, "参数不能为空", null);
            }
        }
    }

    @Override
    public void onCreate()
    {

    }

    @Override
    public void onDestory()
    {

    }


    /**
     * Wraps the scheme in an ACTION_VIEW intent and treats at least one resolving activity as
     * proof that a handling app is installed.
     */
    private boolean isInstallApp( String appSchema ) {
        List<ResolveInfo> appList = ProjectManager.getInstance().getContext().getPackageManager()
              .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(appSchema)), 1);
        int listSize = appList.size();
        if (listSize >= 1) {
            return true;
        } else {
            return false;
        }

    }
}
