/*
 * Starts, tracks and stops one UI-less navigation session on the Amap engine, driven by a scheme
 * URI. It parses the URI, asks DriverNavSession to give up the visible navigation page, waits up
 * to 200 ms for that page to go, and then starts the engine. A launcher string records who started
 * the current session; it is set on a successful start and cleared when the engine exits or
 * stopNavi stops it.
 */
package com.preference.driver.nav.uiless;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.preference.driver.nav.model.DriverNavModel;

import app.nav.session.DriverNavParser;
import app.nav.session.DriverNavSession;
import app.polling.AmapNavManager;
import dormeren.DormeRenLogger;
import dormeren.DormeRenTestGate;
import kotlin.Unit;

/**
 * 无图导航 (DormeRen): 由 scheme uilessguide 启动, 先收掉可见导航页, 再让高德引擎无页面导航.
 * 测试 gate 打开时模拟导航 + 语音, 关闭时真实导航 + 静音 (见 {@link DormeRenTestGate}).
 */
public class UILessNavService {
    /** 等有图导航页销毁的最长时间 */
    private static final long TEARDOWN_TIMEOUT_MS = 200;

    /** 当前无图会话的发起描述 (来源、时间、订单), 没有会话时为 null */
    private static volatile String launcher;

    public static void startDormeRen(Context context, Uri uri, String from) {
        final DriverNavModel nav;
        try {
            // A URI that fails to parse is logged and ends the call before any visible navigation
            // is preempted.
            nav = DriverNavParser.parseDriverNavModel(uri);
        } catch (Exception e) {
            DormeRenLogger.logError("SERVICE", "PARSE_FAIL", String.valueOf(e.getMessage()), e);
            return;
        }
        DriverNavSession.preemptForUiLess(from);
        // start runs from the callback, so the UI-less session begins only after the visible page
        // is gone or the 200 ms wait ends.
        DriverNavSession.awaitVisibleTeardown(TEARDOWN_TIMEOUT_MS, () -> {
            start(nav, from);
            return Unit.INSTANCE;
        });
    }

    private static void start(DriverNavModel nav, String from) {
        AmapNavManager manager = AmapNavManager.getInstance();
        // Clears launcher when the engine exits on its own, so describeLauncher then reports
        // "none".
        manager.setOnExitCallback(() -> launcher = null);
        // 速度传 0: 模拟导航用引擎默认车速
        boolean started = manager.startUiLessNavi(nav, DormeRenTestGate.isTestGateOn(), 0);
        if (started) {
            // Example: from "push", elapsed time 8000 ms and oid "A1" give "push@8000 oid=A1"; a
            // null nav leaves oid empty.
            launcher = from + "@" + SystemClock.elapsedRealtime() + " oid=" + (nav == null ? "" : nav.getOid());
        }
        DormeRenLogger.debug("SERVICE", "START_DORMEREN", "from=" + from + " started=" + started + " " + DormeRenTestGate.describeGate());
    }

    /** 无图会话是否在跑 */
    public static boolean isAlive() {
        // Reads the engine's own state rather than launcher, so it stays right even if launcher
        // was never set.
        return AmapNavManager.getInstance().isNaviStarted();
    }

    /** 会话发起者的描述, 用于日志 */
    public static String describeLauncher() {
        String current = launcher;
        return current == null ? "none" : current;
    }

    /** 停止无图会话; 返回 true 表示确实停掉了一个会话 */
    public static boolean stopNavi(Context context, String reason) {
        // Returns false without calling the engine when no session is running.
        if (!isAlive()) {
            return false;
        }
        AmapNavManager.getInstance().stopUiLessNavi(reason);
        launcher = null;
        return true;
    }
}
