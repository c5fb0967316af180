/*
 * Reads an incoming scheme URI's query parameters and decides where its "url" parameter goes.
 * parser saves the URI and url, then either adds the plugins listed in the "plugins" parameter to
 * the project found by the url's hybrid id, or hands the url to the system as an intent. All
 * getters read the URI saved by parser, so they return "" until parser has run.
 */
package com.lantalio.atom.browser.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.debug.DebugSettingHelper;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.URLHelper;

import java.util.ArrayList;
import java.util.List;

public class ParseScheme {
	private Activity act = null;
	private Uri uri = null;
	/**
	 * Set by parser and returned by getUrl; stays "" until then, and becomes null if the URI has
	 * no "url" parameter.
	 */
	private String url = "";

	public ParseScheme(Activity act) {
		this.act = act;
	}

	/**
	 * Returns 0 only when the url is non-empty and passes checkUrl; an empty url, or one sent out
	 * as an intent, gives -1.
	 */
	public int parser(Uri data) {
		int retCode = -1;
		this.uri = data;
		url = getQueryParameter("url");
		if (!TextUtils.isEmpty(url)) {
			if (!checkUrl(url)) {
				try {
					// Clearing component and selector and adding the browsable category keeps the
					// parsed intent from targeting a named component; any parse or start failure
					// is only logged.
					Intent intent = Intent.parseUri(url, 0);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					act.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String hybridId = URLHelper.getHybridId(url);
				ProjectManager.getInstance().getProject(
						hybridId).addPlugins(getPlugins());
				retCode = 0;
			}
		}
		return retCode;
	}

	/**
	 * Hosts equal to or ending in either listed domain pass, e.g. "m.vendor.example". Other hosts,
	 * including none, pass only in a non-release build with debug settings on (a toast shows the
	 * url); otherwise, or if the debug check throws, false.
	 */
	private boolean checkUrl(String url) {
		boolean result = true;
		String host = Uri.parse(url).getHost();
		if (host == null || (!host.equals("vendor.example") && !host.endsWith(".vendor.example")
				&& !host.equals("vendor-static.example") && !host.endsWith(".vendor-static.example"))) {
			try {
				if (!GlobalEnv.getInstance().isRelease()&& DebugSettingHelper.isDebugOpen()
						&& !DebugSettingHelper.isQunarDomen()) {
					Toast.makeText(act, "调试支持的非vendor域url:"+url, Toast.LENGTH_LONG).show();
				} else {
					result = false;
				}
			} catch (Exception e) {
				LogTool.e(ParseScheme.class.getName(),
						"debug工具vendor域支持异常,请依赖正确的hy分支", e);
				result = false;
			}
		}
		return result;
	}

	public String getNavigation() {
		return getQueryParameter("navigation");
	}

	public String getType() {
		return getQueryParameter("type");
	}

	public String getUrl() {
		return url;
	}

	public String getWebViewName() {
		return getQueryParameter("name");
	}

	public List<String> getPlugins() {
		String plugins = getQueryParameter("plugins");
		return jsonArray2List(str2JSONArray(plugins));
	}

	/**
	 * Before parser sets a URI this gives ""; afterwards a missing key gives null.
	 */
	private String getQueryParameter(String key) {
		return uri == null ? "" : uri.getQueryParameter(key);
	}

	@SuppressWarnings("unused")
	private JSONObject str2JSONObject(String string) {
		JSONObject object = null;
		try {
			object = (JSONObject) JSONObject.parse(string);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	private JSONArray str2JSONArray(String string) {
		JSONArray array = null;
		try {
			array = JSONArray.parseArray(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * A null or empty array yields an empty list, so getPlugins never returns null.
	 */
	private List<String> jsonArray2List(JSONArray array) {
		List<String> list = new ArrayList<String>();
		int size = array != null ? array.size() : 0;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				list.add(array.getString(i));
			}
		}
		return list;
	}
}
