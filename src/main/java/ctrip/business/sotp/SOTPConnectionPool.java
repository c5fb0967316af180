package ctrip.business.sotp;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.ipstrategyv2.IPStrategyDispatcher;

/**
 * Long connections to the SOTP gateway, one per route (a route named by the task, else the IP the
 * strategy picks). A connection is handed out only once it is connected; until then the executor
 * keeps its tasks waiting and is told when a connection comes up or goes down.
 */
public class SOTPConnectionPool {
    public interface OnConnectivityChange {
        void connectionConnected();

        void connectionDisConnected();
    }

    private final OnConnectivityChange listener;
    private final List<SOTPConnection> connections = new ArrayList<>();

    public SOTPConnectionPool(OnConnectivityChange listener) {
        this.listener = listener;
    }

    /** A connected connection for the route, or null while none is up (one is then started). */
    public synchronized SOTPConnection getConnection(String routeName) {
        String ip = routeName;
        if (ip == null || ip.length() == 0) {
            ip = IPStrategyDispatcher.getDefaultServerIPStrategy().getIPForTask(null, null);
        }
        if (ip == null || ip.length() == 0) {
            return null;
        }
        for (SOTPConnection connection : connections) {
            if (ip.equals(connection.getIP())) {
                if (!connection.isClosed()) {
                    return connection.isConnected() ? connection : null;
                }
                // A connection that failed or closed is replaced by a new attempt.
                connections.remove(connection);
                break;
            }
        }
        int port = IPStrategyDispatcher.getDefaultServerIPStrategy().getPortForTask(null, 0, 0);
        SOTPConnection connection = new SOTPConnection(ip, port, listener);
        connections.add(connection);
        connection.connectAsync();
        return null;
    }

    /** Drops connections that have closed, so the next request opens a new one. */
    public synchronized void recycleConnectionIfNeed() {
        List<SOTPConnection> closed = new ArrayList<>();
        for (SOTPConnection connection : connections) {
            if (connection.isClosed()) {
                closed.add(connection);
            }
        }
        connections.removeAll(closed);
    }

    public synchronized void resetConnections() {
        for (SOTPConnection connection : connections) {
            connection.close();
        }
        connections.clear();
    }
}
