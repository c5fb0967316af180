/*
 * Holds three independent values from a response; nothing ties exists to audioFileUrl, so each has
 * to be read on its own.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

/**
 * 检测语音播报文件是否正常的信息
 */
public class AudioCheckInfo extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String audioFileUrl;
    private boolean exists;
    /**
     * Primitive int, so it reads 0 when the response omits it; any int, including a negative one,
     * is stored as given.
     */
    private int delayedBroadcastSeconds;

    public String getAudioFileUrl() {
        return audioFileUrl;
    }

    public int getDelayedBroadcastSeconds() {
        return delayedBroadcastSeconds;
    }

    public boolean isExists() {
        return exists;
    }

    public void setAudioFileUrl(String audioFileUrl) {
        this.audioFileUrl = audioFileUrl;
    }

    public void setDelayedBroadcastSeconds(int delayedBroadcastSeconds) {
        this.delayedBroadcastSeconds = delayedBroadcastSeconds;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
