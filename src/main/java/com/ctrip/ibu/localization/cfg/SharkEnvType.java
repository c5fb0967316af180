package com.ctrip.ibu.localization.cfg;

/** Server environment of the Shark i18n service. */
public enum SharkEnvType {
    PROD, FAT
}
