package com.preference.driver.tts.sherpaonnx

// Yields null when no start callback is set
internal suspend fun TTSService.notifyBatchStart(onStart: (() -> Unit)?): Unit? =
    onStart?.invoke()
