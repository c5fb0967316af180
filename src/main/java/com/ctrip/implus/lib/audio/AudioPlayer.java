package com.ctrip.implus.lib.audio;

public class AudioPlayer {
}
