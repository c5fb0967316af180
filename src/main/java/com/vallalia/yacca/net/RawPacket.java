/*
 * Holds one decoded frame's type code and its complete payload bytes.
 */
package com.vallalia.yacca.net;

public final class RawPacket {

    public RawPacket(int ptype, byte[] payload) {
        this.type = ptype;
        this.payload = payload;
    }
    public int type;        // 包类型
    public byte[] payload = null;
}
