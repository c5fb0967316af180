package com.velvalia.hcicloudsdk.common.tts;

/**
 * 语音合成完成的回调接口
 * 
 * 
 */
public interface ITtsSynthCallback
{
    /**
     * 异步合成语音数据完毕回调
     * 
     * @param sessionId
     *            会话识别id
     * @param synthResult
     *            合成结果
     * @return true 正常, false 停止
     */
    boolean onSynthFinish(int sessionId, TtsSynthResult synthResult);
}
