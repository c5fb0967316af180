/*
 * Pairs an error code and message with an optional causing Throwable.
 */
package com.preference.driver.tts.sherpaonnx

data class DriverSherpaTtsError(
    val code: String,
    val message: String,
    val cause: Throwable? = null
)
