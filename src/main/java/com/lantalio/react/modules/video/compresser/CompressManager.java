/*
 * Runs video compressions one at a time in FIFO order. Requests are queued by addTask, and
 * compress starts the head task only when state is IDLE, marking it BUSY. The completion callbacks
 * remove the task, reset the state and start the next one. A lazily created singleton owns the
 * queue, and its constructor prepares the output directory shared by every task.
 */
package com.lantalio.react.modules.video.compresser;

import android.net.Uri;
import android.os.Environment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.yvideo.CompressCallBack;
import com.lantalio.yvideo.YVideoManager;

import java.io.File;
import java.util.ArrayDeque;

public class CompressManager {

    /**
     * The head stays queued while it runs and is removed only from its completion callback.
     */
    private ArrayDeque<CompressTask> taskList = new ArrayDeque<>();
    private final static int IDLE = 0;
    private final static int BUSY = 1;
    /**
     * This flag, not the queue, prevents a second compression from starting while one is in
     * flight.
     */
    private static volatile int state = IDLE;
    private static String OUT_PUT_PATH;

    /**
     * The holder class delays creation until the first getInstance, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class SingleInstance {
        private static CompressManager INSTANCE = new CompressManager();
    }

    private CompressManager() {
        initDir();
    }

    public static CompressManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * If a compression is already running, the new task simply waits in the queue until
     * resetAndRunNext reaches it.
     */
    public synchronized void addTask(CompressTask task) {
        if (task != null) {
            taskList.add(task);
            compress();
        }
    }

    private synchronized void compress() {
        if (taskList.size() == 0 || state == BUSY)
            return;
        // The task is peeked rather than polled so it stays at the head until its callback removes
        // it.
        final CompressTask task = taskList.peekFirst();
        // A task without an input path is discarded and the next one is tried, recursing once per
        // skipped task.
        if (task == null || task.getInputPath() == null) {
            taskList.remove(task);
            compress();
            return;
        }
        state = BUSY;
        // Names are unique per millisecond, e.g. OUT_PUT_PATH/VID12345.mp4 at time 12345.
        String outputPath = OUT_PUT_PATH + File.separator + "VID" + System.currentTimeMillis() + ".mp4";

        // The boolean passed here is the inverse of the release setting.
        YVideoManager.getInstance().compressVideo(task.getInputPath(), outputPath, !QGlobalEnv.getInstance().isRelease(),
                new CompressCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        if (task.getSuccessCallBack() != null) {
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("compressUrlString", Uri.fromFile(new File(s)).toString());
                            task.getSuccessCallBack().invoke(writableMap);
                        }
                        taskList.remove(task);
                        resetAndRunNext();
                    }

                    @Override
                    public void onError(String error) {
                        if (task.getErrorCallBack() != null) {
                            // The compressor's own error text is not forwarded; JavaScript always
                            // receives this fixed message.
                            task.getErrorCallBack().invoke("压缩失败");
                        }
                        taskList.remove(task);
                        resetAndRunNext();
                    }
                });
    }

    /**
     * State must return to IDLE before compress runs, otherwise the BUSY check returns early and
     * the queue stops advancing.
     */
    private void resetAndRunNext() {
        state = IDLE;
        compress();
    }

    private void initDir() {
        File rootFile;
        // External cache is used when storage is mounted, with internal cache as the fallback.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            rootFile = ReactSdk.getApplication().getExternalCacheDir();
        else
            rootFile = ReactSdk.getApplication().getCacheDir();
        File outFile = new File(rootFile, "/mp4");
        if (outFile.exists())
            outFile.delete();
        outFile.mkdir();
        // Every output path built in compress starts from this stored directory.
        OUT_PUT_PATH = outFile.getAbsolutePath();
    }


    /**
     * Holds one request; compress needs inputPath, while either callback may be null and is then
     * skipped.
     */
    public static class CompressTask {
        private Callback successCallBack;
        private Callback errorCallBack;
        private String inputPath;

        public Callback getSuccessCallBack() {
            return successCallBack;
        }

        public void setSuccessCallBack(Callback successCallBack) {
            this.successCallBack = successCallBack;
        }

        public Callback getErrorCallBack() {
            return errorCallBack;
        }

        public void setErrorCallBack(Callback errorCallBack) {
            this.errorCallBack = errorCallBack;
        }

        public String getInputPath() {
            return inputPath;
        }

        public void setInputPath(String inputPath) {
            this.inputPath = inputPath;
        }
    }
}
