/*
 * Three environment choices; IMPlusEnvUtils holds the selected one and defaults to PRO.
 */
package com.ctrip.implus.lib.sdkenum;

public enum IMPlusEnv {
    FAT, UAT, PRO;

}
