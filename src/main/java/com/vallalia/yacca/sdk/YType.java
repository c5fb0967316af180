/*
 * Lists the message kinds exchanged with the push kernel, each mapped to an int code: by default
 * its ordinal, while token, msg, disconn and reconn return fixed negative codes.
 */
package com.vallalia.yacca.sdk;

public enum YType {


    publish, // 拿连接通道发消息
    ack,
    /**
     * 心跳
     */
    heartbeat,
    /**
     * 请求Token
     */
    requestToken,
    /**
     * 启动推送服务
     */
    run,

    /**
     * 返回Token
     */
    token {
        @Override
        public int getCode() {
            return -1;
        }
    },
    /**
     * 返回消息
     */
    msg {
        @Override
        public int getCode() {
            return -3;
        }
    },
    /**
     * 返回断开错误
     */
    disconn {
        @Override
        public int getCode() {
            return -4;
        }
    },
    /**
     * 重新连接
     */
    reconn {
        @Override
        public int getCode() {
            return -5;
        }
    },

    debugMode;


    /**
     * The default code is the declaration position: publish is 0, run is 4 and debugMode is 9.
     * Inserting or reordering constants changes these, but not the overridden negative codes.
     */
    public int getCode() {
        return ordinal();
    }
}
