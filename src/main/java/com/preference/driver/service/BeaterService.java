/*
 * Base class for services that take part in the heartbeat: each instance adds itself to a shared
 * static list in onCreate, removes itself in onDestroy, and carries an alive flag that subclasses
 * may set. BeatCheckService reads a snapshot of the list through getRunningServices, logs any
 * instance whose flag is false, and treats an empty list as the cue to restart location.
 */
package com.preference.driver.service;

import android.app.Service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 心跳基类，所有标记需要心跳的Service都要继承自这个基类
 * 用于在BeatCheckService中被识别和管理
 */
public abstract class BeaterService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 静态集合，存储所有存活的BeaterService实例
    private static final CopyOnWriteArrayList<BeaterService> instances = new CopyOnWriteArrayList<>();
    // 心跳存活标志（初始true，onCreate时设为true）
    private final AtomicBoolean alive = new AtomicBoolean(true);

    /**
     * 获取所有存活的BeaterService实例（供checker调用）
     * @return 存活的Service列表（新集合，避免外部修改原集合）
     */
    public static List<BeaterService> getRunningServices() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7207, new Class[0]);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The ArrayList copy is a snapshot; the CopyOnWriteArrayList underneath lets services add
        // and remove themselves from other threads while it is taken.
        return new ArrayList<>(instances);
    }

    /**
     * 心跳信号存活状态（true=正常，false=停止）
     */
    public boolean isAlive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7205, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return alive.get();
    }

    /**
     * 手动设置心跳存活状态（子类可根据业务逻辑调用，如服务主动断开连接时设为false）
     */
    public void setAlive(boolean alive) {
        if (PatchProxy.proxy(new Object[]{new Byte(alive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7206, new Class[]{boolean.class}).isSupported) {
            return;
        }
        this.alive.set(alive);
    }

    /**
     * 作用：将当前Service加入instances集合
     * 注意：子类若需扩展逻辑，需在此方法中调用super
     */
    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7203, new Class[0]).isSupported) {
            return;
        }
        super.onCreate();
        // A subclass that overrides onCreate without calling super is never listed, and when no
        // instance is listed BeatCheckService restarts location.
        instances.add(this);
        setAlive(true);
    }

    /**
     * 作用：将当前Service从instances集合移除
     * 注意：子类若需扩展逻辑，需在此方法中调用super
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7204, new Class[0]).isSupported) {
            return;
        }
        super.onDestroy();
        // Removed before the flag is cleared, so a snapshot taken just before removal may still
        // hold this instance and see it report false.
        instances.remove(this);
        setAlive(false);
    }
}
