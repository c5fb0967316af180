package com.velvalia.hcicloudsdk.common.tts;

/**
 * 语音合成结果, 由异步合成完成回调 {@link ITtsSynthCallback#onSynthFinish} 带回
 */
public class TtsSynthResult {
}
