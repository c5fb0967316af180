/*
 * Chooses the gateway IP for a request from the default server list held by CommConfig, favouring
 * the IP with the fewest failures reported since its last success. reportTaskResult keeps the
 * per-IP failure counts that getIPForTask reads. getIPFrom tells where the last pick came from.
 * Both fields are shared through one singleton and read or written only under its lock. The port
 * is always 443.
 */
package ctrip.business.ipstrategyv2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.business.comm.CommConfig;
import ctrip.business.comm.RequestTask;
import ctrip.business.comm.TaskFailEnum;

/**
 * Picks the gateway IP for a task from the default server list, preferring the IP with the fewest
 * failures reported since its last success, and gives the SSL port.
 */
public class IPWeightManager {
    private static final IPWeightManager instance = new IPWeightManager();

    private final Map<String, Integer> failCounts = new HashMap<>();
    private String ipFrom = "";

    public static IPWeightManager getInstance() {
        return instance;
    }

    public synchronized String getIPForTask(RequestTask task) {
        List<String> servers = CommConfig.getInstance().getDefaultGlobalServerList();
        // With no server list or an empty one, the caller gets null and getIPFrom returns an empty
        // string until the next pick.
        if (servers == null || servers.isEmpty()) {
            ipFrom = "";
            return null;
        }
        String best = null;
        int bestFails = Integer.MAX_VALUE;
        for (String ip : servers) {
            Integer fails = failCounts.get(ip);
            int count = fails == null ? 0 : fails;
            // Because the test is strict, ties go to the earlier IP in the list. For list [A, B,
            // C] with counts A=2, B=0, C=0, the pick is B.
            if (count < bestFails) {
                best = ip;
                bestFails = count;
            }
        }
        ipFrom = "defaultList";
        return best;
    }

    public synchronized String getIPFrom() {
        return ipFrom;
    }

    public int getPortForTask(RequestTask task) {
        return 443;
    }

    public synchronized void reportTaskResult(String ip, int port, TaskFailEnum failType) {
        if (ip == null) {
            return;
        }
        // A null fail type counts as a success, the same as NO_FAIL. The entry is removed, so that
        // IP reads as 0 failures again.
        if (failType == null || failType == TaskFailEnum.NO_FAIL) {
            failCounts.remove(ip);
        } else {
            Integer fails = failCounts.get(ip);
            // An IP that has no entry yet starts at 1.
            failCounts.put(ip, fails == null ? 1 : fails + 1);
        }
    }
}
