/*
 * Supplies the default strategy that picks the server IP and port for a request task and routes
 * the task's outcome back. IP choice runs in order: the AWSManager IP when isAWSEnable() holds, a
 * fixed host when AkamaiManager.isOnlyAkamai() holds, and otherwise IPPoolManager's pick. When
 * that pick is empty, it falls back to the first entry of CommConfig's default global server list.
 * Task results travel from ServerIPDefault through reportTaskResult2, which logs them, to
 * IPPoolManager and then to IPWeightManager. A single static ServerIPDefault is shared, so its
 * remembered IP source is shared by all its callers.
 */
package ctrip.business.ipstrategyv2;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.comm.CommConfig;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.RequestTask;
import ctrip.business.comm.TaskFailEnum;

import java.util.List;

public class IPStrategyDispatcher {
    public static final String TAG = "SOTPConnection-IPStrategyDispatcher";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logs the fail type under TAG, then passes the report to IPPoolManager, which forwards it to
     * IPWeightManager.
     */
    static void reportTaskResult2(String ip, int port, TaskFailEnum failType) {
        if (PatchProxy.proxy(new Object[]{ip, new Integer(port), failType}, null, changeQuickRedirect, true, 11673, new Class[]{String.class, Integer.TYPE, TaskFailEnum.class}).isSupported) {
            return;
        }
        CommLogUtil.e(TAG, "报告task完毕：" + failType);
        IPPoolManager.INSTANCE().reportTaskResult(ip, port, failType);
    }

    static ServerIPStrategy defaultStrategy = new ServerIPDefault();

    public interface ServerIPStrategy {
        /**
         * ip recommend for task
         */
        String getIPForTask(RequestTask task, String taskAppointIP);

        /**
         * port recommend for task
         */
        int getPortForTask(RequestTask task, int taskAppointPort, int IpPortFrom);

        void reportTaskResult(String ip, int port, TaskFailEnum failType);

        /**
         * source of the recommended ip
         */
        String getIpFrom();
    }

    public static ServerIPStrategy getDefaultServerIPStrategy() {
        return defaultStrategy;
    }

    public static class ServerIPDefault implements ServerIPStrategy {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the source of the last IP taken from IPPoolManager. It is not updated when the AWS
         * or fixed-host branch returns early, so after such a call it still names the earlier
         * source, and before any pool pick it stays empty.
         */
        String lastIpFrom = "";

        @Override
        public String getIPForTask(RequestTask task, String taskAppointIP) {
            // A supported PatchProxy result replaces the whole selection below, including the
            // lastIpFrom update.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task, taskAppointIP}, this, changeQuickRedirect, false, 11674, new Class[]{RequestTask.class, String.class});
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            if (AWSManager.isAWSEnable()) {
                return AWSManager.getAWSIP();
            }
            if (AkamaiManager.isOnlyAkamai()) {
                return "overseamobileap.example";
            }
            // The source is read right after the pick so that getIpFrom describes this same IP.
            String strategyIP = IPPoolManager.INSTANCE().getIPForTask(task);
            lastIpFrom = IPPoolManager.INSTANCE().getIPFrom();
            CommLogUtil.e(TAG, "getIPForTask:" + strategyIP);
            // TextUtils.isEmpty treats both null and "" as empty. If the default list is also null
            // or empty, the empty pick is returned unchanged.
            if (TextUtils.isEmpty(strategyIP)) {
                List<String> defaultGlobalServerList = CommConfig.getInstance().getDefaultGlobalServerList();
                if (defaultGlobalServerList != null && !defaultGlobalServerList.isEmpty()) {
                    strategyIP = defaultGlobalServerList.get(0);
                }
            }
            return strategyIP;
        }

        @Override
        public String getIpFrom() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11677, new Class[0]);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // For example, before any pool pick lastIpFrom is "", so the answer is "specifiedIp".
            return TextUtils.isEmpty(lastIpFrom) ? "specifiedIp" : lastIpFrom;
        }

        @Override
        public int getPortForTask(RequestTask task, int taskAppointPort, int IpPortFrom) {
            Object[] objArr = {task, new Integer(taskAppointPort), new Integer(IpPortFrom)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Class[] clsArr = new Class[3];
            clsArr[0] = RequestTask.class;
            clsArr[1] = Integer.TYPE;
            clsArr[2] = Integer.TYPE;
            PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 11675, clsArr);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // The port comes from IPWeightManager for this task and is logged before being
            // returned.
            int strategyPort = IPWeightManager.getInstance().getPortForTask(task);
            CommLogUtil.e(TAG, "getPortForTask:" + strategyPort);
            return strategyPort;
        }

        @Override
        public void reportTaskResult(String ip, int port, TaskFailEnum failType) {
            if (PatchProxy.proxy(new Object[]{ip, new Integer(port), failType}, this, changeQuickRedirect, false, 11676, new Class[]{String.class, Integer.TYPE, TaskFailEnum.class}).isSupported) {
                return;
            }
            IPStrategyDispatcher.reportTaskResult2(ip, port, failType);
        }
    }
}
