/*
 * Runs a watchdog that, every ten seconds on its own HandlerThread, checks that a user is logged
 * in and then inspects the registered BeaterService instances, asking DriverApplication to
 * recreate the location service when none are registered. onCreate builds the thread, the handler
 * and a foreground listener; the first onStartCommand sends message 1, and each handled message
 * reschedules itself while started is true. The service stops itself when the app goes to the
 * background or no one is logged in, and onDestroy clears the flags, drops pending messages, ends
 * the thread and unregisters the listener. The static alive flag lets other code ask whether an
 * instance exists.
 */
package com.preference.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.ForegroundTracker;

import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeatCheckService extends Service {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Static and volatile so isAlive sees the current value from any thread; set in onCreate and
   * cleared in onDestroy.
   */
  private static volatile boolean alive = false;
  /**
   * Guards the loop: onStartCommand may arrive several times but only the first sends message 1,
   * and onDestroy clears it so the handler stops rescheduling.
   */
  private boolean started = false;

  private HandlerThread heartbeatThread;
  private Handler    handler;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 7190, new Class[]{Intent.class, int.class, int.class});
    if (result.isSupported) {
      return (Integer) result.result;
    }

    // 防止重复启动
    if (!started) {
      started = true;
      // The handler already exists here because the platform calls onCreate before onStartCommand.
      handler.sendEmptyMessage(1);
    }
    // START_STICKY asks the system to recreate the service after it is killed; the new instance
    // starts with started false, so its first onStartCommand restarts the loop.
    return START_STICKY;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7189, new Class[0]).isSupported) {
      return;
    }
    super.onCreate();
    alive = true;

    heartbeatThread = new HandlerThread("HeartbeatThread");
    heartbeatThread.start();
    // Bound to the heartbeat thread's looper, so checkLogin and everything it calls run off the
    // main thread.
    handler = new Handler(heartbeatThread.getLooper()) {
      @Override
      public void handleMessage(@NonNull Message msg) {

        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 7196, new Class[]{Message.class}).isSupported) {
          return;
        }

        // Message code 1 is the only one this handler acts on; the reschedule comes after
        // checkLogin returns, and because checkLogin catches its own exceptions a failed check
        // does not end the loop.
        if (msg.what == 1) {
          // 执行检查逻辑
          checkLogin();

          if (started) {
            handler.sendEmptyMessageDelayed(1, 10 * 1000L); // 每10秒检查
          }
        }
      }
    };


    // 监听应用进入后台事件
    appStateListener = new ForegroundTracker.ForegroundListener() {
      @Override
      public void onBecameForeground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7197, new Class[0]).isSupported) {
          return;
        }
        //前台不管
      }

      @Override
      public void onBecameBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7198, new Class[0]).isSupported) {
          return;
        }
        // Going to the background ends the watchdog; the loop then stops in onDestroy.
        stopSelf();

      }
    };

    // 注册后台监听器
    ForegroundTracker.getInstance().addListener(appStateListener);
  }

  // 应用前后台监听器
  private ForegroundTracker.ForegroundListener appStateListener;

  // 心跳状态检查相关字段
  private long lastRestartTime = 0;

  // 检查登录态后检查心跳
  private void checkLogin() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7192, new Class[0]).isSupported) {
      return;
    }
    try {
      // stopSelf only requests the stop; the next tick may still be queued until onDestroy removes
      // message 1.
      if (!DriverApplication.getLoginEngine().isLoggedIn()) {
        Log.w("DEV-HeartBeatSignal", "无登陆态，停止心跳");
        stopSelf();
        return;
      }

      // 检查所有BeaterService实例的心跳状态
      checkBeaters();
    } catch (Exception e) {
      Log.e("DEV-HeartBeatSignal", "心跳执行异常", e);
    }
  }

  // 检查BeaterService实例状态
  private void checkBeaters() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7193, new Class[0]).isSupported) {
      return;
    }
    try {
      // Works on a copy of the registered list, so services created or destroyed during the loop
      // do not change this pass.
      List<BeaterService> runningServices = BeaterService.getRunningServices();
      int serviceCount = runningServices.size();

      if(serviceCount>0) {
        new StringBuilder().append("检查 ").append(serviceCount).append(" 个BeaterService实例");

        // 检查每个实例的心跳状态
        for (BeaterService service : runningServices) {
          boolean isAlive = service.isAlive();
          String serviceName = service.getClass().getSimpleName();

          new StringBuilder().append(serviceName).append(" 心跳信号: ").append(isAlive ? "存活(true)" : "停止(false)");
          // A false signal is only logged; a restart is triggered only when the list is empty.
          if (!isAlive) {
            Log.w("DEV-HeartBeatSignal", serviceName + " 心跳信号为false，服务可能已停止");
          }
        }
      }else{
        // 没有实例时重启定位服务
        restartLocation();
      }
    } catch (Exception e) {
      Log.e("DEV-HeartBeatSignal", "检查BeaterService异常", e);
    }
  }

  public static boolean isAlive() {
    return alive;
  }


  @Override
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7191, new Class[0]).isSupported) {
      return;
    }
    super.onDestroy();
    started = false;
    alive = false;
    if (handler != null) {
      // removeMessages drops the queued next tick, and quitSafely then lets messages already due
      // finish before the looper ends.
      handler.removeMessages(1);
    }

    if (heartbeatThread != null) {
      heartbeatThread.quitSafely();
    }

    // 移除监听器
    if (appStateListener != null) {
      ForegroundTracker.getInstance().removeListener(appStateListener);
    }
  }

  /**
   * Returns true when the restart was skipped and false when createLocationService was called;
   * checkBeaters ignores the value.
   */
  private boolean restartLocation() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7194, new Class[0]);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    return restartLocationIfAllowed();
  }

  // 仅处理定位重启逻辑
  private boolean restartLocationIfAllowed() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7195, new Class[0]);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    long currentTime = System.currentTimeMillis();
    long timeSinceLastRestart = currentTime - lastRestartTime;

    // 检查 App 是否在前台
    boolean isForeground = ForegroundTracker.getInstance().isForeground();

    // Each skip reason logs a dev trace with its own errCode (NF here, LF for unavailable
    // location, RF for the rate limit) and returns true; errors while logging are swallowed so
    // they cannot break the check.
    if (!isForeground) {
      Log.w("DEV-HeartBeatSignal", "App不在前台，跳过重启LocationLogService");

      try {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("errCode", "NF");
        eventMap.put("reason", "App不在前台，跳过重启LocationLogService");
        UBTLogUtil.logDevTrace("dcs_ediath_dev_log", eventMap);

      } catch (Exception e) {
      }
      return true;
    }

    // 检查定位服务状态
    DriverApplication.LocationServiceStatus status = DriverApplication.getContext().getLocationServiceStatus();
    if (!status.available) {
      Log.w("DEV-HeartBeatSignal", "定位服务不可用，原因: " + status.message);

      try {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("errCode", "LF");
        eventMap.put("reason", "定位服务不可用: " + status.message);
        UBTLogUtil.logDevTrace("dcs_ediath_dev_log", eventMap);

      } catch (Exception e) {
      }
      return true;
    }

    // 检查重启频率限制（1秒内不重复启动）
    if (timeSinceLastRestart < 1000) {
      Log.w("DEV-HeartBeatSignal", "距离上次重启尝试不足1秒（已过" + (timeSinceLastRestart / 1000) + "秒），跳过重启避免频繁启动");

      try {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("errCode", "RF");
        eventMap.put("reason", "距离上次重启尝试不足1秒(已过" + (timeSinceLastRestart / 1000) + "秒)");
        UBTLogUtil.logDevTrace("dcs_ediath_dev_log", eventMap);

      } catch (Exception e) {
      }
      return true;
    }

    // The time is recorded before createLocationService, so a restart attempt that throws still
    // counts toward the one-second limit.
    lastRestartTime = currentTime;
    // 尝试重启 LocationLogService
      DriverApplication.getContext().createLocationService();

    return false;
  }
}
