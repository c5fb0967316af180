package ctrip.business.comm;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ctrip.business.sotp.SOTPExecutor;

/**
 * Runs SOTP tasks: builds each task's request frame and hands it to the SOTP executor, either
 * waiting for it (runTask) or calling back when it finishes (sendTask).
 */
public class TaskTimerHelper {
    public static void sendTask(RequestTask task, RequestTask.FinishListener listener) {
        task.setEnqueueTime(System.currentTimeMillis());
        try {
            long start = System.currentTimeMillis();
            Executors.buildRequest(task);
            task.setEncodeTime(System.currentTimeMillis() - start);
        } catch (Exception e) {
            // buildRequest has marked the task failed; it is not sent.
            if (listener != null) listener.onFinish();
            return;
        }
        SOTPExecutor.getInstance().sendTask(task, listener);
    }

    /** Sends the task and waits until it finishes or its request times out. */
    public static void runTask(RequestTask task) {
        final CountDownLatch done = new CountDownLatch(1);
        sendTask(task, new RequestTask.FinishListener() {
            @Override
            public void onFinish() {
                done.countDown();
            }
        });
        long timeout = task.getRequestEntity() != null ? task.getRequestEntity().getTimeoutInterval() : 15000;
        try {
            if (!done.await(timeout, TimeUnit.MILLISECONDS)) {
                task.setTaskFailure(TaskFailEnum.TIMEOUT_FAIL);
                task.setCancelRequested(true);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            task.setCancelRequested(true);
        }
    }

    /** Marks the task cancelled, so it is not retried and its late answer is not used. */
    public static void cancelTask(RequestTask task) {
        if (task != null) {
            task.setCancelRequested(true);
        }
    }
}
