package com.lantalio.hy.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * 插件接收native消息
 */
public interface INativeResponse {

	/**
	 * 正式request接口返回数据处理
	 * 
	 * @param json
	 *            服务端返回的数据
	 */
	public void receive(JSONObject json);

	/**
	 * 发送网络请求
	 */
	public void start();

}
