/*
 * Describes one plugin payment menu entry: pay type and vendor ids, plugin id, menu values, extra
 * data for the plugin, and per-mode notices. The two type constants have the same text as
 * PluginNotice's field names, pluginapp and pluginwap.
 */
package com.vallalia.model.response.pay;

import com.vallalia.utils.JsonParseable;

/**
 * 快钱插件菜单项
 */
public class TTSPluginPayInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public static final String TTS_PLUGIN_PAY_TYPE_APP = "pluginapp";
    public static final String TTS_PLUGIN_PAY_TYPE_WAP = "pluginwap";

    /**
     * 支付类型id
     */
    public String payType;

    /**
     * 支付子类id
     */
    public String venderId;

    /**
     * 支付类型（快钱支付）
     */
    public String pluginId;

    /**
     * 快钱支付menu值
     */
    public String menu;

    /**
     * 支持后缀
     */
    public String menuSuffix;

    /**
     * 插件服务需要传入的数据
     */
    public String extra;

    /**
     * 插件支付提醒（如在服务端不支持)
     */
    public PluginNotice pluginNotice;

    public static class PluginNotice implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * App插件支付提醒
         */
        public String pluginapp;

        /**
         * Wap插件支付提醒
         */
        public String pluginwap;

    }

}
