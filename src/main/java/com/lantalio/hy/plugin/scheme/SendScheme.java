/*
 * Dispatches a scheme URI that web content requests through the JS bridge. Requests whose scheme
 * does not end with the project's scheme are rejected with an error. The result variant also
 * stores the response under a random id in ProjectManager and adds that id to the URI.
 */
package com.lantalio.hy.plugin.scheme;

import android.net.Uri;

import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;

import java.util.UUID;

public class SendScheme
	implements HyPlugin
{

	@Override
	public void onCreate()
	{
	}
	
	@Override
	public void onDestory()
	{
	}
	
	@PluginAnnotation(name = "sendScheme|sendSchemeForResult")
	@Override
	public void receiveJsMsg(JSResponse jsResponse, String action)
	{
		ContextParam context = jsResponse.getContextParam();
		String res = context.data.getString("scheme");
		Uri schemaUri = Uri.parse(res);
		String scheme = schemaUri.getScheme();
		// A string with no scheme gives null, which is rejected with 10004 before anything is
		// dispatched.
		if(scheme == null || !scheme.endsWith(ProjectManager.getInstance().getScheme()))
		{
			jsResponse.error(10004, "参数错误", null);
			return;
		}
		HyPRWebView hyWebView = context.hyView;
		if("sendScheme".equals(action))
		{
			if(hyWebView!=null){
				SchemeDispatcher.sendScheme(hyWebView.getContext(), res);
			}
		}
		else if("sendSchemeForResult".equals(action))
		{
			String id = UUID.randomUUID().toString();
			// The id maps a later result back to this response.
			ProjectManager.getInstance().setJsResponse(id, jsResponse);
			if(hyWebView!=null){
				Uri.Builder builder = schemaUri.buildUpon();
				String fullPath = builder.appendQueryParameter("HyCallbackId",id).toString();
				SchemeDispatcher.sendScheme(hyWebView.getContext(), fullPath);
			}
		}
	}
}
