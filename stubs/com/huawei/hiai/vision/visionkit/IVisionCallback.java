// Stand-in for the Huawei HiAI vision result callback (passed through to the service).
package com.huawei.hiai.vision.visionkit;

import android.os.Bundle;

public interface IVisionCallback {
    void onResult(Bundle result);
}
