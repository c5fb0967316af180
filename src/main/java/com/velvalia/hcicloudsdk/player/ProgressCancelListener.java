package com.velvalia.hcicloudsdk.player;

/**
 * 合成音频的缓冲(音频流发生器): 合成任务写入, 播放线程读出。每次播放新建一个。
 */
public class ProgressCancelListener {
    private byte[] data = new byte[0];
    private int readPos;
    private int writePos;
    private int totalWriteSize;
    private int writeSize;
    private boolean finished;

    public synchronized void setBufferSize(int size) {
        data = new byte[size];
    }

    public synchronized void reset() {
        readPos = 0;
        writePos = 0;
        totalWriteSize = 0;
        writeSize = 0;
        finished = false;
    }

    /**
     * Called by the synth side; waits while the buffer is full. Returns false once the sink is
     * finished (the session was stopped).
     */
    public synchronized boolean write(byte[] buf, int off, int len) {
        while (len > 0) {
            if (finished) {
                return false;
            }
            int free = data.length - (writePos - readPos);
            if (free == 0) {
                try {
                    wait(20);
                } catch (InterruptedException e) {
                    return false;
                }
                continue;
            }
            int n = Math.min(free, len);
            for (int i = 0; i < n; i++) {
                data[(writePos + i) % data.length] = buf[off + i];
            }
            writePos += n;
            totalWriteSize += n;
            off += n;
            len -= n;
        }
        return true;
    }

    /** Bytes read, -4 once finished, -1 while nothing is ready. */
    public synchronized int read(byte[] buf, int len) {
        if (finished) {
            return -4;
        }
        int n = Math.min(len, writePos - readPos);
        if (n <= 0) {
            return -1;
        }
        for (int i = 0; i < n; i++) {
            buf[i] = data[(readPos + i) % data.length];
        }
        readPos += n;
        writeSize += n;
        notifyAll();
        return n;
    }

    public synchronized void finish() {
        finished = true;
        notifyAll();
    }

    /** Bytes the synthesizer has put into this sink. */
    public synchronized int getTotalWriteSize() {
        return totalWriteSize;
    }

    /** Length of the audio known so far, the synthesized bytes. */
    public synchronized int getTotalSize() {
        return totalWriteSize;
    }

    /** Bytes handed to the player so far. */
    public synchronized int getWriteSize() {
        return writeSize;
    }
}
