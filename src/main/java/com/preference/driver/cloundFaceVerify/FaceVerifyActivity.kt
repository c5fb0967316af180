package com.preference.driver.cloundFaceVerify

import android.content.Context
import revision.driver.QrnLauncher

/**
 * Entry of the driver's face check. The check itself runs in the FaceVerifyView RN page.
 */
class FaceVerifyActivity {
    companion object {
        fun show(context: Context) {
            QrnLauncher.loadQrnFaceVerify(context)
        }
    }
}
