package com.ctrip.implus.kit.audio;

public interface AudioListener {
}
