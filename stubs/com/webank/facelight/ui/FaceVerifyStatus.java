// Stand-in for the WeBank face verification modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { ACT, NUM, REFLECTION }
}
