package com.vallalia.im.base.statistics.transit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Keeps the upload workers in step with the queue: starts with one, and every adjustment period
 * adds (or wakes) a worker while beans are waiting, up to maxWorkers, and pauses the least-used
 * active worker while the queue is empty, keeping one.
 */
public class WorkerScheduler implements Runnable {
    private final ExecutorService executorService;
    private final LogMsgLine line;
    private final int adjustmentPeriod;
    private final int maxWorkers;
    private final List<Worker> active = new ArrayList<>();
    private final List<Worker> paused = new ArrayList<>();

    public WorkerScheduler(ExecutorService executorService, LogMsgLine line, int adjustmentPeriod, int maxWorkers) {
        this.executorService = executorService;
        this.line = line;
        this.adjustmentPeriod = adjustmentPeriod;
        this.maxWorkers = maxWorkers;
    }

    @Override
    public void run() {
        addWorker();
        while (!Thread.interrupted()) {
            try {
                Thread.sleep(adjustmentPeriod);
            } catch (InterruptedException e) {
                return;
            }
            adjust();
        }
    }

    final void adjust() {
        if (line.size() > 0) {
            if (!paused.isEmpty()) {
                Worker worker = paused.remove(paused.size() - 1);
                worker.servedMsgLine();
                active.add(worker);
            } else if (active.size() < maxWorkers) {
                addWorker();
            }
        } else if (active.size() > 1) {
            Collections.sort(active);
            Worker worker = active.remove(0);
            worker.doSomethingElse();
            paused.add(worker);
        }
    }

    private void addWorker() {
        Worker worker = new Worker(line);
        active.add(worker);
        executorService.execute(worker);
    }
}
