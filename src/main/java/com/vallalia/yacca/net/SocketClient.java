/*
 * Manages one TCP link. connect performs a handshake, then starts a daemon ReceiveThread that
 * reports incoming packets to the shared Handler, while the send methods frame payloads and write
 * them on the caller's thread. Socket, streams and receiver thread are shared fields that
 * closeSocket tears down and nulls together, so after any write or heartbeat failure isConnected
 * returns false and the next connect starts over. Every frame written by sendPacket is one type
 * byte and a four-byte big-endian length followed by the payload, matching what ReceiveThread
 * parses.
 */
package com.vallalia.yacca.net;

import android.os.Handler;

import com.vallalia.yacca.sdk.OType;
import com.vallalia.yacca.sdk.lib.Lib;
import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class SocketClient {

    private Socket socket = null;
    private DataOutputStream output = null;
    private DataInputStream input = null;
    private Thread receiverThread = null;
    /**
     * Time of the last successful write; isConnected sends a heartbeat only once heartbeatInterval
     * milliseconds (two minutes) have passed since then.
     */
    private long lastSendMillis = 0;
    private long heartbeatInterval = 120000; // 心跳间隔
    private long heartbeatCount = 0;
    private Handler handler;

    public SocketClient(Handler handler) {
        this.handler = handler;
    }

    // 连接并发送登录包
    public final boolean connect(String host, int port, byte isInit, byte[] token,
                                 byte[][] pubTags) {
        boolean isOK = true;
        // An already live link is kept and reported as success without a new handshake.
        if (!isConnected()) {
            RLog.D.p("token:" + Utils.toHex(token));
            if (!doConnect(host, port, isInit, token, pubTags)) {
                // doConnect returns false on timeouts and socket errors without closing, so
                // closing here covers every failed attempt.
                closeSocket();
                isOK = false;
            } else {
                ReceiveThread receiveThread = new ReceiveThread(handler,socket);
                receiverThread = new Thread(receiveThread);
                // Marked as a daemon so the receiver alone does not keep the JVM from exiting.
                receiverThread.setDaemon(true);
                receiverThread.setPriority(Thread.NORM_PRIORITY);
                receiverThread.start();
            }
        }
        return isOK;
    }

    // 发布(广播)公共消息
    public final boolean sendPubMsg(byte[] body) {
        return sendPacket(OType.PUBMSG, body);
    }

    // 加入 agent
    public final void sendJoinAgent(byte[][] pubTags) {
        sendPacket(OType.JOINAGENT, Utils.packList(pubTags));
    }

    // 回复服务器已收到 id 消息
    public final void sendAck(byte[] body) {
        // Bodies made only of zero bytes, including an empty array, are not acknowledged.
        if (!isAllZero(body)) {
            sendPacket(OType.ACKMSG, body);
        }
    }

    // 发布(广播)消息
    public final void sendAgentMsg(byte[] pubTag, byte[] body) {
        if (!isAllZero(body)) {
            sendPacket(OType.AGENTMSG,
                    Utils.packList(new byte[][]{pubTag, body}));
        }
    }

    private static boolean isAllZero(byte[] value) {
        for (byte v : value) {
            if (v != 0) {
                return false;
            }
        }
        return true;
    }

    // 检查链接
    public final boolean isConnected() {
        boolean isConn = false;
        if (receiverThread != null && socket != null && !socket.isClosed()){
            if (receiverThread.isAlive()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (socket != null && currentTimeMillis - lastSendMillis >= heartbeatInterval) {
                    try {
                        // The heartbeat is a single type byte with no length field, written
                        // directly instead of through sendPacket. It is a side effect of calling
                        // isConnected, and a failed write closes the link.
                        output.writeByte(OType.HEARTBEAT);
                        lastSendMillis = currentTimeMillis;
                        heartbeatCount++;
                        RLog.D.p("send_heartbeat_" + heartbeatCount);
                    } catch (Exception e) {
                        RLog.D.p("yaccaSocket:send_heartbeat error_", e);
                        closeSocket();
                        return false;
                    }
                }
                isConn = true;
            }
        }
        return isConn;
    }
    // 主动关闭链接
    public final void close() {
        closeSocket();
    }

    // 执行连接
    private boolean doConnect(String host, int port, byte isInit, byte[] token,
                              byte[][] pubTags) {
        boolean isConn = false;
        try {
            socket = new Socket();
            InetSocketAddress serverAddress = new InetSocketAddress(host, port);
            socket.connect(serverAddress, 20000); // 20秒超时
            socket.setSoTimeout(120000); //输入流读数据超时
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
            // 读取流信息
            this.input.readByte();
            //服务器公钥
            int keyLen = this.input.readInt();
            if (keyLen < 0) {
                throw new IOException("invalid key length: " + keyLen);
            }
            byte[] serverKey = new byte[keyLen];
            byte[] pubTagPack = Utils.packList(pubTags);
            //recv
            this.input.readFully(serverKey, 0, keyLen);
            // The login payload is the bytes Lib.yaLink returns for the server key, then 0, 1 and
            // isInit, then the token and the packed tags. For example, a 32-byte result, a 16-byte
            // token and a 10-byte tag pack give a 61-byte payload.
            byte[] body = Lib.yaLink(serverKey);
            byte[] buff = new byte[body.length + 1 + 1 + 1 + token.length
                    + pubTagPack.length];
            int offset = 0;
            System.arraycopy(body, 0, buff, offset, body.length);
            offset += body.length;
            buff[offset++] = 0;
            buff[offset++] = 1; // type
            buff[offset++] = isInit; // type
            System.arraycopy(token, 0, buff, offset, token.length);
            offset += token.length;
            System.arraycopy(pubTagPack, 0, buff, offset, pubTagPack.length);
            //send
            isConn = sendPacket(OType.CHECKLINK, buff);
        } catch (SocketTimeoutException e){
            RLog.D.p("yaccaSocket:connect timeout" );
        }catch (SocketException e){
            RLog.D.p("yaccaSocket:SocketException" );
        }catch (Exception e) {
            RLog.D.p("yaccaSocket:do_connect error", e);
            closeSocket();
        }
        return isConn;
    }

    // 发送响应包
    private boolean sendPacket(int type, byte[] payload) {
        if (output != null) {
            int len = payload.length;
            // 最前的5位，前1位放类型，后4位放长度值，但是要倒着放
            byte[] buff = new byte[len + 5];
            buff[0] = (byte) type;
            int offset = 0;
            // Writes len most significant byte first into buff[1..4]: len 300 (0x12C) becomes 00
            // 00 01 2C.
            for (int i = 0; i < 4; ++i) {
                int r = (len >> (i * 8));
                r &= 0xFF;
                buff[4 - offset] = (byte) r;
                offset++;
            }
            //payload数据拷贝到buff数据体中
            System.arraycopy(payload, 0, buff, 5, len);
            try {
                //send
                output.write(buff);
                lastSendMillis = System.currentTimeMillis();
                return true;
            } catch (Exception e) {
                RLog.D.p("yaccaSocket:write_error_", e);
                closeSocket();
            }
        }
        return false;
    }

    // 执行closesocket的动作
    private void closeSocket() {
        RLog.D.p("yaccaSocket:close_socket" );
        try {
            // Closing a socket's stream closes the socket, which makes the receiver's blocked read
            // fail, so it posts ERR_TCP and exits; join waits up to one second for that.
            if (input != null)
                input.close();
            if (output != null) {
                output.flush();
                output.close();
            }
            if (receiverThread != null){
                receiverThread.join(1000);
            }
            if (socket != null)
                socket.close();
        } catch (Exception ex) {
            RLog.D.p("yaccaSocket:close_err_", ex );
        } finally {
            // All shared state is cleared even if a close step throws, so isConnected reports
            // false and connect starts fresh.
            receiverThread = null;
            output = null;
            input = null;
            socket = null;
            heartbeatCount = 0;
        }
    }
}
