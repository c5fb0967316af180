/*
 * Mutable public holder for one JS call: bridge, web view, JSON data, the id handed back to the
 * bridge, and the handler name, all initially null.
 */
package com.lantalio.hy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.bridge.IBridge;
import com.lantalio.hy.hywebview.HyPRWebView;

public class ContextParam
{
	public IBridge bridge = null;

	public HyPRWebView hyView = null;

	public JSONObject data = null;

	public String id = null;
	
	public String handlerName = null;
}
