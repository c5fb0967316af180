/*
 * Drives the push connection: it checks that a network is available, then confirms the kernel
 * channel is alive, binds it with the stored token, or asks for a new token. One lazily created
 * instance holds the Strategy that counts and retries failures, which Session's host request
 * handler also reads. quit tears down the alarm, kernel and service and drops the instance, so the
 * next getInstance builds a fresh core with a new Strategy.
 */
package com.vallalia.yacca.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vallalia.yacca.sdk.alarm.Alarm;
import com.vallalia.yacca.sdk.kernel.PushIMPL;
import com.vallalia.yacca.sdk.strategy.Strategy;
import com.vallalia.yacca.sdk.strategy.StrategyFactory;
import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

/**
 * YPush 的内核模块：检查网络、连接推送通道、结束推送服务
 */
public class YPushCore {

    private static YPushCore mYPush = null;

    public static YPushCore getInstance(Context context) {
        if (mYPush == null) {
            mYPush = new YPushCore(context);
        }
        return mYPush;
    }

    private Context mContext = null;
    private Session mSession = null;

    private Strategy mStrategy = null;


    private YPushCore(Context context) {
        this.mContext = context;
        this.mSession = Session.getInstance(mContext);
        mStrategy = StrategyFactory.createCommonStrategy();
    }

    public Strategy getStrategy() {
        return mStrategy;
    }

    /**
     * 核心模块是否准备就绪，未准备则不能启动服务
     * 检查网络环境
     * @return true if is ready, false is otherwise
     */
    public synchronized boolean isReady() {
        // Readiness rests only on network availability.
        boolean isAvailable = Utils.isNetworkAvailable(mContext);
        if (!isAvailable) {
            return isAvailable;
        }
        return isAvailable;
    }

    /**
     * 1. 打开调试模式
     * 2. 尝试连接服务
     * 未就绪时退出
     */
    public void activate() {
        if (isReady()) {
            // Debug mode is switched on at every activation; YPush forwards it to the service only
            // when the flag changes.
            YPush.get(mContext).setDebugMode(true);
            // Connect to the push server
            connect();
        } else {
            RLog.D.p("will die die die....");
            quit();
        }
    }

    /**
     * 在主线程重新激活
     */
    public void retry() {
        // Posting to the main looper runs activate on the main thread, whatever thread calls
        // retry.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        });
    }

    /**
     * 已连接时直接返回；有Token时绑定通道，否则请求Token
     *
     * @return 连接或请求是否成功
     */
    public boolean connect() {
        boolean ret = false;
        // A live kernel counts as connected without touching the token.
        if (PushIMPL.asKernel(mContext).isAlive()) {
            ret = true;
        } else {
            if (mSession.hasToken()) {
                // Binds the channel with the 8-byte token that Session loaded or stored.
                ret = PushIMPL.asKernel(mContext).bindChannel(mSession.getToken());
            } else {
                RLog.D.p("请求Token....");
                // 如果session中不存在Token，那应该从服务器获取
                ret = PushIMPL.asKernel(mContext).requestToken();
            }
        }
        return ret;
    }

    /**
     * 结束闹钟、推送内核和推送服务
     */
    public void quit() {
        // Checks the static instance, so a second quit does nothing until getInstance is called
        // again.
        if (mYPush != null) {
            Alarm.get(mContext).stop();
            PushIMPL.asKernel(mContext).quit();
            stopService();
            // Clearing the singleton makes the next getInstance create a new core and a new
            // Strategy.
            mYPush = null;
        }
    }

    private void stopService() {
        // Stops the service through an ACTIVE action intent, the same intent HostLawman uses to
        // start it.
        Intent intent = new Intent(YPush.Action.ACTIVE).setPackage(mContext.getPackageName());
        mContext.stopService(intent);
    }
}
