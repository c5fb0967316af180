/*
 * Builds a driver H5 URL by handing url and title straight to UrlParamsBuilder.appendCommonParams.
 */
package com.preference.driver.tools;

import app.common.UrlParamsBuilder;

/**
 * 司机端 H5 地址: 加上登录和设备参数.
 */
public class UrlUtils {
    public static String buildDriverUrl(String url, String title) {
        return UrlParamsBuilder.appendCommonParams(url, title);
    }
}
