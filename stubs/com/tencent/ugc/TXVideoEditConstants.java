// Stand-in for the Tencent video editor constants and result.
package com.tencent.ugc;

public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_LICENCE_VERIFICATION_FAILED = -5;

    public static final class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
