/*
 * Runs ReactInstanceManager preloads for hybrid ids one at a time. Tasks go onto a stack, and a
 * WORKING/IDLE flag lets only one createReactInstanceManager call run at once. Each success or
 * error callback reports to the task's own callback, resets the flag and pops the next task.
 * Because a stack is used, the most recently added pending task runs first.
 */
package com.lantalio.react.bridge;

import androidx.annotation.UiThread;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.QReactPreloadCallback;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.cyvabex.core.log.Timber;

import java.util.Stack;

/**
 * ReactBundle预加载工具
 * 主要用于ReactNative的页面的预加载.
 * 可将需要预加载的Hybrid的Id加入任务栈,Preloader会在前一个任务完成后再加载下一个
 */
public class QBundlePreLoader {

    //单例
    private static final class SingleInstance {
        /**
         * The holder class builds the single instance the first time getInstance is called.
         */
        private static QBundlePreLoader INSTANCE = new QBundlePreLoader();
    }

    public static QBundlePreLoader getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * State markers compared with equals in preLoadNext; WORKING blocks a new preload from
     * starting.
     */
    private static final String WORKING = "working";
    private static final String IDLE = "idle";
    //任务栈
    private static Stack<PreLoadTask> preloadStack = null;
    //Preloader的状态
    private String state;

    private QBundlePreLoader() {
        // The static stack is assigned here, and only the holder calls this private constructor.
        preloadStack = new Stack<>();
        state = IDLE;
    }


    @UiThread
    public void addTask(PreLoadTask task) {
        // A null task is not queued, but preLoadNext still runs, so the call can start work that
        // is already pending.
        if (task != null)
            preloadStack.push(task);
        preLoadNext();
    }

    @UiThread
    private void preLoadNext() {
        // Returns when nothing is queued or a preload is still running; the finishing callback
        // starts the next one.
        if (preloadStack.isEmpty() || state.equals(WORKING)) {
            return;
        }
        Timber.tag("YRN").d("PreLoad Begin!");
        state = WORKING;
        // Pop takes the newest task: if A then B are added while a preload runs, B starts before
        // A.
        final PreLoadTask top = preloadStack.pop();
        String hybridId = top.getHybridId();
        boolean fitSystemWindow = top.isFitSystemWindow();
        final QReactPreloadCallback callback = top.getCallback();
        HybridIdConfigure idConf = QRNInfo.findHybridIdConfigure(Assertions.assertNotNull(hybridId));
        // The worker is chosen by the id's envType, and its callback drives the rest of the queue.
        QReactInstanceManagerWorkerFactory.worker(idConf.envType).createReactInstanceManager(ReactSdk.getApplication(), idConf, fitSystemWindow,
                new IReactInstanceManagerWorker.Callback() {
                    @Override
                    public void onSuccess(ReactInstanceManager instance) {
                        Timber.tag("YRN").d("PreLoad Success！Begin PreloadNext");
                        if (callback != null)
                            callback.onPreloadSuccess();
                        // The task callback runs first, then the state goes back to IDLE and the
                        // next task is started.
                        resetAndPreLoadNext();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Timber.tag("YRN").d("PreLoad error！Begin PreloadNext");
                        if (callback != null)
                            callback.onPreloadError(errorMessage);
                        resetAndPreLoadNext();
                    }
                }
        );
    }

    @UiThread
    private void resetAndPreLoadNext() {
        state = IDLE;
        preLoadNext();
    }

    /**
     * Plain holder for one preload request, filled through setters before addTask.
     */
    public static class PreLoadTask {
        private String hybridId;//预加载的Hybrid的Id
        private boolean fitSystemWindow; //Activity是否是Fit模式的状栏
        private QReactPreloadCallback callback;//预加载的回调函数

        public String getHybridId() {
            return hybridId;
        }

        public void setHybridId(String hybridId) {
            this.hybridId = hybridId;
        }

        public boolean isFitSystemWindow() {
            return fitSystemWindow;
        }

        public void setFitSystemWindow(boolean fitSystemWindow) {
            this.fitSystemWindow = fitSystemWindow;
        }

        public QReactPreloadCallback getCallback() {
            return callback;
        }

        public void setCallback(QReactPreloadCallback callback) {
            this.callback = callback;
        }
    }

}
