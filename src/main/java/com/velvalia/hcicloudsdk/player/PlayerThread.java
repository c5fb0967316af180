/*
 * Runs the player returned by the given TTS player on a named thread.
 */
package com.velvalia.hcicloudsdk.player;

/**
 * 播放线程, 运行播放器实现类的播放循环 {@link CommonPlayer#run()}
 */
final class PlayerThread extends Thread {
    PlayerThread(TTSCommonPlayer ttsPlayer) {
        super(ttsPlayer.getPlayer(), "TTSPlayerThread");
    }
}
