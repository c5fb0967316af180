package com.ctrip.implus.kit.audio;

public class AudioController {
}
