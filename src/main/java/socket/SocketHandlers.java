/*
 * Gives one socket business its own read, write, connect and disconnect threads, and opens plain
 * or TLS sockets from its config. The constructor starts the four threads at once, so the handler
 * getters return live handlers as soon as the object exists.
 */
package socket;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SocketHandlers {

    private Handler readHandler;
    private Handler writeHandler;

    private Handler connectHandler;

    private Handler disconnectHandler;
    private final SocketConfig config;

    public SocketHandlers(SocketConfig config) {
        this.config = config;
        init();
    }


    /**
     * Secure sockets come from the config's SSLContext and fail with IOException when it is null.
     * Both kinds are created unconnected and then connected with a 15000 ms timeout, which throws
     * if it expires.
     */
    public Socket openSocket(String host, int port, boolean secure) throws IOException {
        SSLContext  sslContext =  config.getSslContext();
        Socket socket;
        if (secure) {
            if (sslContext != null) {
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                socket = sslSocketFactory.createSocket();
            } else {
                throw new IOException("Create secure socket, but SSLContext is null");
            }
        } else {
            socket = new Socket();
        }
        socket.connect(new InetSocketAddress(host, port),15 * 1000);
        return socket;
    }


    /**
     * Each HandlerThread is named with the business name and started before its Handler is built,
     * because getLooper returns null for a thread that has not started.
     */
    public void startThreads(String businessName) {
        HandlerThread readThread = new HandlerThread("SocketRead_" + businessName);
        HandlerThread writeThread = new HandlerThread("SocketWrite_" + businessName);
        HandlerThread connectThread = new HandlerThread("SocketConnect_" + businessName);
        HandlerThread disconnectThread = new HandlerThread("SocketDisconnect_" + businessName);

        readThread.start();
        writeThread.start();
        connectThread.start();
        disconnectThread.start();

        readHandler = new Handler(readThread.getLooper());
        writeHandler = new Handler(writeThread.getLooper());
        connectHandler = new Handler(connectThread.getLooper());
        disconnectHandler = new Handler(disconnectThread.getLooper());
    }

    /**
     * 获取独立的线程，线程名带有业务名称，方便 debug 时区分业务
     */
    public Handler getConnectHandler() {
        return connectHandler;
    }

    public Handler getDisconnectHandler() {
        return disconnectHandler;
    }

    public Handler getReadHandler() {
        return readHandler;
    }

    public Handler getWriteHandler() {
        return writeHandler;
    }

    public void init() {
        // 按业务名称创建各个 socket 线程
        startThreads(config.getName());
    }

}
