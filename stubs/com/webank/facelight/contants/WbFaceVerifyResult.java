// Stand-in for a WeBank face verification result.
package com.webank.facelight.contants;

/**
 * Carries only success and error, unlike the SDK's result, which also has scores and a signature.
 */
public class WbFaceVerifyResult {
    private final boolean success;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() { return success; }
    public WbFaceError getError() { return error; }
}
