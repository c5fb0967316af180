/*
 * A spare SOTP connection part that holds a scheduled send queue and an in-use flag. install and
 * uninstall switch the flag, and avaliable reports true only while the part is not installed. When
 * PatchProxy reports a call as supported, its result replaces the body.
 */
package ctrip.business.sotp;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.comm.CommLogUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 备用长链接
 */
public class SOTPSpareParts {

    public static ChangeQuickRedirect changeQuickRedirect;
    //等待发送队列
    ScheduledThreadPoolExecutor sendRequestQueue;
    /**
     * Starts false, so a new part counts as available until install is called.
     */
    private boolean using = false;


    public boolean avaliable() {
        return !using;
    }

    public SOTPSpareParts() {
        // Starts with zero core threads and a 10-second keep-alive. Its threads are named after
        // this instance, which ties log output to the part.
        sendRequestQueue = new ScheduledThreadPoolExecutor(0, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 15006, new Class[]{Runnable.class});
                if (proxyResult.isSupported) {
                    return (Thread) proxyResult.result;
                }
                return new Thread(r, "SOTPConnection:" + SOTPSpareParts.this);
            }
        });
        sendRequestQueue.setMaximumPoolSize(1);
        sendRequestQueue.setKeepAliveTime(10, TimeUnit.SECONDS);
    }

    //正在使用
    public void install() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15004, new Class[0]).isSupported) {
            return;
        }
        using = true;
        CommLogUtil.e("SOTPConnection", "install SOTPSpareParts:" + this);

    }

    //拆除部件
    public void uninstall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15005, new Class[0]).isSupported) {
            return;
        }
        using = false;
        CommLogUtil.e("SOTPConnection", "uninstall SOTPSpareParts:" + this);

    }

}
