/*
 * All of a connection's work runs on its own single worker thread, so the connect and each queued
 * task happen in submission order and never overlap on the socket. Other threads only read the
 * volatile state (socket, connected, closed, connectedAt) or call close. Close stops the worker
 * from taking new work and closes the socket. The pool's listener hears when the connection comes
 * up, and hears of it going down only if it had come up. Each task handed in ends in one finish
 * call, with either a response or a failure stage and an exception.
 */
package ctrip.business.sotp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.RequestTask;
import ctrip.business.comm.ResponseDataBean;
import ctrip.business.comm.TaskFailEnum;

/**
 * One TCP connection to a SOTP gateway IP and port. Tasks are served one after another: the
 * request bytes go out with a 4-byte length in front, and the answer is read back the same way
 * into the task as its response body. A failure fails the task at its stage and closes the connection.
 * The gateway addresses the code names are not dialled: the setting sotp.host (this machine by
 * default) takes their place.
 */
public class SOTPConnection {
    /**
     * The 10 s limit bounds the connect. The 15 s limit bounds each blocking read of a task, after
     * which the read throws and the task fails at its current stage.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    private static final String GATEWAY_HOST = System.getProperty("sotp.host", "127.0.0.1");

    private final String ip;
    private final int port;
    private final SOTPConnectionPool.OnConnectivityChange listener;
    /**
     * A task queued while the connect is still running waits behind it. After shutdown, new
     * submissions are rejected.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean closed;
    private volatile long connectedAt;
    private static final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong();
    private final long connectionID = ids.incrementAndGet();
    private final java.util.concurrent.atomic.AtomicInteger requestCount = new java.util.concurrent.atomic.AtomicInteger();

    public SOTPConnection(String ip, int port, SOTPConnectionPool.OnConnectivityChange listener) {
        this.ip = ip;
        this.port = port;
        this.listener = listener;
    }

    public String getIP() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isConnected() {
        return connected && !closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public long getConnectionID() {
        return connectionID;
    }

    /** Tasks this connection has served. */
    public int getRequestCount() {
        return requestCount.get();
    }

    /** Milliseconds since the connection came up ("0" while it is not up), as log text. */
    public String getConnectAliveTime() {
        // For example, a connection that came up at 1000 ms and is read at 4500 ms reports "3500".
        return String.valueOf(connected ? System.currentTimeMillis() - connectedAt : 0);
    }

    /**
     * Only the pool starts this, once per connection. On failure the connection closes, and
     * because it never came up, the listener hears no disconnect.
     */
    void connectAsync() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(GATEWAY_HOST, port), CONNECT_TIMEOUT);
                    s.setSoTimeout(READ_TIMEOUT);
                    socket = s;
                    connectedAt = System.currentTimeMillis();
                    // connected is written last, so a thread that sees it true also sees socket
                    // and connectedAt set.
                    connected = true;
                    CommLogUtil.e("SOTPConnection", "connected " + ip + ":" + port);
                    if (listener != null) listener.connectionConnected();
                } catch (IOException e) {
                    CommLogUtil.e("SOTPConnection", "connect failed " + ip + ":" + port + " " + e);
                    close();
                }
            }
        });
    }

    public void doServiceWithTaskAsync(final RequestTask task) {
        // The count and timestamps are set on the caller's thread before queuing, so a rejected
        // task is still counted. connectStartTime is 0 if the connection has not come up yet.
        requestCount.incrementAndGet();
        task.setConnection(this);
        task.setConnectStartTime(connectedAt);
        task.setRequestStartTime(System.currentTimeMillis());
        try {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Whatever throws is reported at the stage in force at that moment, so an
                // exception from the task's own request or response methods counts as that stage's
                // failure.
                TaskFailEnum stage = TaskFailEnum.SEND_DATA_FAIL;
                try {
                    Socket s = socket;
                    // This covers a task queued before close ran: the worker still runs it after
                    // shutdown, and it fails as a connection failure without touching the socket.
                    if (s == null || closed) {
                        stage = TaskFailEnum.GET_CONNECTION_FAIL;
                        throw new IOException("connection closed");
                    }
                    byte[] request = task.getRequestBytes();
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    // Each frame is a 4-byte big-endian length followed by the bytes. For example,
                    // 300 bytes go out as 00 00 01 2C and then the 300 bytes, and a null request
                    // goes out as a bare length 0.
                    out.writeInt(request == null ? 0 : request.length);
                    if (request != null) out.write(request);
                    out.flush();
                    task.setSendRequestTime(System.currentTimeMillis());
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    stage = TaskFailEnum.RECEIVE_LENGTH_FAIL;
                    int length = in.readInt();
                    task.setResponseStartTime(System.currentTimeMillis());
                    // The stage is still the length stage here, so a negative length is reported
                    // as RECEIVE_LENGTH_FAIL. A length of 0 gives an empty body.
                    if (length < 0) {
                        throw new IOException("bad length " + length);
                    }
                    stage = TaskFailEnum.RECEIVE_BODY_FAIL;
                    byte[] body = new byte[length];
                    // This blocks until all length bytes have arrived. An early end of stream or
                    // the read timeout fails the body stage.
                    in.readFully(body);
                    task.setResponseEndTime(System.currentTimeMillis());
                    task.setResponseLength(length);
                    ResponseDataBean response = new ResponseDataBean();
                    response.setBodyData(body);
                    task.updateResponse(response);
                } catch (Exception e) {
                    task.setTaskFailure(stage);
                    task.setException(new SOTPException(e.getMessage(), e, stage));
                    // A failed task closes the connection, so tasks queued behind it fail too, and
                    // the pool opens a new one on a later request.
                    close();
                }
                task.finish();
            }
        });
        } catch (RejectedExecutionException e) {
            // The worker was shut down by close, so the task is failed at once on the caller's
            // thread.
            task.setTaskFailure(TaskFailEnum.GET_CONNECTION_FAIL);
            task.setException(new SOTPException("connection closed", e, TaskFailEnum.GET_CONNECTION_FAIL));
            task.finish();
        }
    }

    public void close() {
        // This is read before the flags change, so the disconnect callback fires only for a
        // connection that had come up. A repeated close finds connected false and stays silent.
        boolean wasConnected = connected;
        closed = true;
        connected = false;
        worker.shutdown();
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        if (wasConnected && listener != null) {
            listener.connectionDisConnected();
        }
    }
}
