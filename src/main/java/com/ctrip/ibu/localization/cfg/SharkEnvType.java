package com.ctrip.ibu.localization.cfg;

public enum SharkEnvType {
}
