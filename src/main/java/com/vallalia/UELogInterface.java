/*
 * Contract for a UE log buffer that appends, sends and removes entries; its status values use the
 * three constants below.
 */
package com.vallalia;

public interface UELogInterface {
    // 本地未上传的埋点状态
    public static final int UE_LOG_LOCAL = 0;
    // 正在上传的埋点状态
    public static final int UE_LOG_UPLOADING = 1;
    // 已经上传的埋点状态
    public static final int UE_LOG_UPLOADED = 2;

    public int getUELogStatus();

    /**
     * 设置UELog的状态
     *
     * @param newStatus
     */
    public void setUELogStatus(int newStatus);

    public void appendUELog(String ueLog);

    void sendUELog();

    void removeSentUELog();

    void removeCurrentUELog();

}
