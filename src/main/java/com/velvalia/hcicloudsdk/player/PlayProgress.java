/*
 * An immutable snapshot of playback progress, whose position is clamped to the length when it is
 * created.
 */
package com.velvalia.hcicloudsdk.player;

/**
 * 播放进度: 已送入设备的字节数 / 已合成的字节数
 */
final class PlayProgress {
    private final int position;
    private final int length;

    private PlayProgress(int position, int length) {
        this.position = position;
        this.length = length;
    }

    /** Null while nothing has been synthesized yet. */
    static PlayProgress of(int totalSize, int writeSize) {
        if (totalSize <= 0) {
            return null;
        }
        // Clamping keeps position within length; total 3200 and written 4000 give 3200 of 3200.
        return new PlayProgress(Math.min(writeSize, totalSize), totalSize);
    }

    boolean isSameAs(PlayProgress other) {
        // A null other counts as different.
        return other != null && other.position == position && other.length == length;
    }

    int getPosition() {
        return position;
    }

    int getLength() {
        return length;
    }
}
