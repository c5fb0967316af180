/*
 * Provides one shared instance that forwards IP selection, IP-source lookup and task-result
 * reports to IPWeightManager. Each of those three calls first asks PatchProxy, and a supported
 * result replaces the forwarding. It also keeps its own counter of consecutive SOTP failures,
 * which is neither patched nor forwarded.
 */
package ctrip.business.ipstrategyv2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.comm.RequestTask;
import ctrip.business.comm.TaskFailEnum;

public class IPPoolManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*
     *  InstanceHolder used for singleton
     * */
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which INSTANCE() triggers, so class
         * loading yields one lazily created instance.
         */
        static IPPoolManager instance = new IPPoolManager();

        private InstanceHolder() {
        }
    }

    /*
     *  get singleton
     * */
    public static IPPoolManager INSTANCE() {
        return InstanceHolder.instance;
    }

    /*
     * get ip for request task
     * */
    public String getIPForTask(RequestTask task) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // IPWeightManager lookup.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 11670, new Class[]{RequestTask.class});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return IPWeightManager.getInstance().getIPForTask(task);
    }

    /**
     * get the source of the ip handed out for tasks
     */
    public String getIPFrom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11671, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return IPWeightManager.getInstance().getIPFrom();
    }

    private long sotpRequestFailCount = 0;

    public long getSotpRequestFailCount() {
        return sotpRequestFailCount;
    }

    /**
     * mark sotp request fail count
     */
    public void markSotpRequestStatus(boolean status) {
        // A success resets the count and a failure adds one, so fail, fail, fail, success reads 1,
        // 2, 3, then 0.
        if (status) {
            sotpRequestFailCount = 0;
        } else {
            sotpRequestFailCount++;
        }
    }

    public void reportTaskResult(String ip, int port, TaskFailEnum failType) {
        if (PatchProxy.proxy(new Object[]{ip, new Integer(port), failType}, this, changeQuickRedirect, false, 11672, new Class[]{String.class, Integer.TYPE, TaskFailEnum.class}).isSupported) {
            return;
        }
        IPWeightManager.getInstance().reportTaskResult(ip, port, failType);
    }
}
