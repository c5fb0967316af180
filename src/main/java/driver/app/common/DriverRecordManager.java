/*
 * Holds the one process-wide MediaRecorder. Its synchronized stop releases the recorder even when
 * stop throws, then clears the field.
 */
package driver.app.common;

import android.media.MediaRecorder;

/**
 * 行程录音: 持有当前的录音, 退出登录时停止并释放.
 */
public class DriverRecordManager {
    private static final DriverRecordManager INSTANCE = new DriverRecordManager();
    private MediaRecorder recorder;

    public static DriverRecordManager getInstance() {
        return INSTANCE;
    }

    /** 停止并释放正在进行的录音; 没有录音时什么也不做 */
    public synchronized void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // 刚开始就停止时没有数据, stop 会抛出; 照样释放
        }
        recorder.release();
        // Clearing the field makes later calls return early instead of releasing twice.
        recorder = null;
    }
}
