package com.lantalio.react.proxy;

/** Where the RN side sends its statistics logs (name and JSON body). */
public interface StatisticsProxy {
    void invokeQAVLog(String name, String json);
}
