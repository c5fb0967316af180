package com.preference.driver.tts.sherpaonnx.download

/** 模型下载允许的网络: 仅 WiFi / 任意网络 */
enum class NetworkPolicy {
    WIFI_ONLY, ANY
}
