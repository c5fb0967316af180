/*
 * Two choices, WIFI_ONLY and ANY, for which network a model download may use.
 */
package com.preference.driver.tts.sherpaonnx

/** 模型下载允许的网络 */
enum class DriverSherpaTtsDownloadPolicy {
    WIFI_ONLY, ANY
}
