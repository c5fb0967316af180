/*
 * Reads length-prefixed packets from a socket on its own thread and posts each one, along with
 * timeouts and errors, to a Handler as Messages. The constructor opens the stream and sets the
 * read timeout. run then drives a small parser whose type, length and received counters persist
 * across loop passes: it reads a type byte, then a four-byte big-endian length, then the body. MSG
 * and AGENTMSG bodies become YaccaMsg objects, and other types go out as raw bytes.
 */
package com.vallalia.yacca.net;

import android.os.Handler;
import android.os.Message;

import com.vallalia.yacca.sdk.OType;
import com.vallalia.yacca.sdk.kernel.YaccaMsg;
import com.vallalia.yacca.sdk.utils.RLog;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public final class ReceiveThread implements Runnable {
    private Handler handler;
    private DataInputStream input;


    public ReceiveThread(Handler handler, Socket socket) {
        this.handler = handler;
        try {
            this.input = new DataInputStream(socket.getInputStream());
            // This 20-second timeout replaces the 120-second one set in SocketClient.doConnect, so
            // a quiet link yields a HEARTBEAT message every 20 seconds.
            socket.setSoTimeout(20000);
        } catch (IOException e) {
            // On failure input stays null and run returns at once; what -1 with ERR_LINK reports
            // the failed link.
            postToHandler(-1, OType.ERR_LINK);
            RLog.D.p("yaccaRecv:m_in_error", e);
        }
    }
    // 接收Socket返回数据
    @Override
    public final void run() {
        int type = -1; // current packet type
        int length = -1; // current packet length
        int received = 0; // received bytes count of current packet
        byte[] body = null; // current packet body
        RawPacket packet;
        YaccaMsg msg;
        if (this.input == null) {
            return; // stream was never opened, the link error was already posted
        }
        while (true) {
            try {
                if (type == -1) {
                    // read packet type
                    type = this.input.readByte();
                } else if (length == -1) {
                    // read packet length & allocate memory for packet body
                    length = this.input.readInt();
                    if (length < 0) {
                        throw new IOException("invalid packet length: " + length);
                    }
                    // Allocation starts at no more than 8192 bytes, so a large claimed length
                    // reserves no memory before data arrives. A length of 0 gives an empty body
                    // that completes on the next pass.
                    body = new byte[Math.min(length, 8192)];
                    received = 0;
                } else {
                    // now the length & type header has been gotten
                    if (received == length) {
                        // current packet is ready
                        packet = new RawPacket(type, body);
                        // reset parser's state
                        type = -1;
                        length = -1;
                        // unpack the packet
                        switch (packet.type) {
                            case OType.AGENTMSG:
                            case OType.MSG:
                                msg = YaccaMsg.obtain(packet.payload);
                                postToHandler(packet.type, msg);
                                break;
                            default:
                                postToHandler(packet.type, packet.payload);
                                break;
                        }
                    } else {
                        // read payload data, growing the body as data arrives
                        if (received == body.length) {
                            // When the buffer is full it doubles, capped at length: for a length
                            // of 20000 the sizes go 8192, 16384, 20000. The long arithmetic keeps
                            // the doubling from overflowing int.
                            body = Arrays.copyOf(body,
                                    (int) Math.min((long) length, (long) body.length * 2));
                        }
                        int count = this.input.read(body, received,
                                body.length - received);
                        if (count < 0) {
                            // stream ended before the packet was complete
                            throw new EOFException();
                        }
                        received += count;
                    }
                }
            } catch (SocketTimeoutException ste) {
                // The parser counters are not reset here, so the loop continues with the same
                // packet state.
                postToHandler(0, OType.HEARTBEAT); // 20秒没收到数据
            } catch (EOFException | SocketException e) {
                postToHandler(-1, OType.ERR_TCP); // 网络错误
                // close input and exit
                if (!closeInput()){
                    break;
                }
            } catch (IOException e) {
                RLog.E.p("yaccaRecv", e);
                postToHandler(-1, OType.ERR_TCP); // 网络错误
                if (!closeInput()){
                    break;
                }
            }
        }
    }

    private boolean closeInput() {
        try {
            this.input.close();
        } catch (IOException e) {
            RLog.E.p("recv:close_in_error");
        }
        return false;
    }

    private void postToHandler(int what, Object obj) {
        Message m = Message.obtain(handler);
        m.what = what;
        m.obj = obj;
        m.sendToTarget();
    }

}
