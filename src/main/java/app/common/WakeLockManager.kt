/*
 * Shares one partial CPU wake lock among any number of callers by reference counting. init must
 * run first to store the application context. Each acquire increments the count, and only the 0→1
 * step creates and holds the lock. Each release decrements it, and only the 1→0 step releases the
 * lock and drops it. Both paths run under one ReentrantLock, so a count change and the matching
 * lock creation or release happen together.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * WakeLock 管理器
 * 通过引用计数管理 CPU 唤醒锁：计数从 0 变为 1 时创建并持有 WakeLock，计数归零时释放。
 */
@SuppressLint("StaticFieldLeak")
object WakeLockManager {
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Only read when the count goes from 0 to 1, so init must have run before the first acquire.
     */
    private lateinit var context: Context
    // 引用计数器，跟踪 WakeLock 的使用者数量
    private val refCount = AtomicInteger(0)
    // 可重入锁，保证线程安全
    private val lock = ReentrantLock()
    /**
     * 初始化 WakeLockManager（必须在 acquire 之前调用）
     * @param appContext 上下文，内部保存其 Application Context
     */
    fun init(appContext: Context) {
        // Keeping the application context means this singleton never holds on to an Activity.
        context = appContext.applicationContext
    }

    /**
     * 获取 WakeLock 的使用权
     * 每次获取会增加引用计数，当计数从 0 变为 1 时实际持有 WakeLock
     */
    public fun acquire(){
        lock.withLock {
            val newCount = refCount.incrementAndGet()
            // Three acquires give counts 1, 2 and 3, but only the first creates a lock.
            if (newCount == 1) {
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "${context.packageName}:WakeLock"
                ).apply {
                    // No timeout, so the lock stays held until the last matching release.
                    acquire() // 保持 CPU 运行（无超时）
                }
            }
        }
    }

    /**
     * 释放 WakeLock 的使用权
     * 每次释放会减少引用计数，当计数归零时实际释放 WakeLock
     */
    public fun release() {
        lock.withLock {
            val count = refCount.get()
            // An unmatched release only logs and returns, so the count never goes below zero.
            if (count == 0) {
                Log.w("XYZ-Lock", "release() called with zero refCount!")
                return
            }

            val newCount = refCount.decrementAndGet()

            // After two acquires, the first release leaves 1 and keeps the lock, and the second
            // reaches 0 and releases it.
            if (newCount == 0) {
                wakeLock?.takeIf { it.isHeld }?.let {
                    try {
                        it.release()
                    } catch (e: Exception) {
                        Log.e("XYZ-Lock", "Error releasing WakeLock", e)
                    } finally {
                        // Cleared even when release throws, so the next acquire builds a fresh
                        // lock.
                        wakeLock = null
                    }
                }
            }
        }
    }
}
