/*
 * Timer task whose every run asks the application's transfer engine to transfer its collected
 * locations.
 */
package com.preference.driver.service;

import com.preference.driver.DriverApplication;

import java.util.TimerTask;

/**
 * 定时触发传输引擎的任务.
 */
final class TransferTimerTask extends TimerTask {

    final LocationLogService service;

    TransferTimerTask(LocationLogService logService) {
        service = logService;
    }

    @Override
    public final void run() {
        DriverApplication.getTransferEngine().transferLocations();
    }
}
