// Stand-in for the AMap navigation voice listener: told when a prompt starts and ends playing.
package com.amap.api.navi;

public interface TTSPlayListener {
    void onPlayStart(String text);

    void onPlayEnd(String text);
}
