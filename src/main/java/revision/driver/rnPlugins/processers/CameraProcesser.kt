/*
 * Turns a camera or gallery result Intent into an uploaded image URL. actionDo checks the
 * Activity, resolves a local file through getPhoto, hands it to HttpClient2.post2Imgup, and
 * reports through onResult either a URL with a null message or a null URL with a message. If the
 * Activity is null or finishing, nothing is reported at all.
 */
package revision.driver.rnPlugins.processers

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.preference.driver.data.response.BaseResult
import com.preference.driver.data.response.ImageUploadResult
import com.preference.driver.http.HttpClient2
import com.preference.driver.tools.QLog
import com.preference.driver.ui.camera.CameraUtil
import java.io.File

class CameraProcesser {
    val context: Activity?
    val data: Intent?
    val onResult: (url: String?, msg: String?) -> Unit

    constructor(context: Activity?, data: Intent?, onResult: (url: String?, msg: String?) -> Unit) {
        this.context = context
        this.data = data
        this.onResult = onResult
    }

    fun actionDo() {
        if (context == null || context!!.isFinishing) return
        if (data == null) {
            // A missing Intent yields an empty message rather than a failure text.
            onResult(null, "")
            return
        }
        val photo = getPhoto(data!!)
        if (photo != null && photo.exists()) {
            uploadPhoto(photo)
        } else {
            onResult(null, "获取照片失败")
        }
    }

    private fun uploadPhoto(photo: File) {
        QLog.log(QLog.LogTag.info, "*************uploadPhoto*********")
        HttpClient2.getInstance().post2Imgup(context, photo, true, object : HttpClient2.HttpCallback<ImageUploadResult> {
            override fun onHttpStart() {
            }

            override fun onHttpFail(baseResult: BaseResult?) {
                onResult(null, "上传失败")
            }

            override fun onHttpResult(data: ImageUploadResult?) {
                QLog.log(QLog.LogTag.info, "*************onHttpResult*********")
                try {
                    // The local file is removed once an upload response arrives, before its URL is
                    // checked; after onHttpFail it stays on disk.
                    photo.delete()
                } catch (ex: Exception) {
                    ex.printStackTrace();
                }
                // When the response has no URL, onResult reports a failure.
                if (data != null && data.data != null && data.data.url != null) {
                    var url = data.data.url
                    if (!url.startsWith("http", true)) {
                        url = "http://${url}"
                    }
                    onResult(url, null)
                } else {
                    onResult(null, "上传失败")
                }
            }
        })
    }

    private fun getPhoto(data: Intent): File? {
        // A non-empty "jpg" path extra takes precedence; the data Uri is only consulted when that
        // extra is missing or empty.
        var filePath: String? = data.getStringExtra("jpg")
        if (TextUtils.isEmpty(filePath)) {//相册获取
            val uri = data.data
            if (uri != null) {
                val path = CameraUtil.getRealPathFromUri(context!!.applicationContext, uri)
                if (TextUtils.isEmpty(path)) {
                    return null
                }
                // The compressed copy's path, not the original's, is what gets uploaded.
                filePath = CameraUtil.compressImageAndSave(context!!.applicationContext, path!!)
                if (TextUtils.isEmpty(filePath)) {
                    return null
                }
            }
        }
        // With neither the extra nor a Uri this is null, which actionDo reports as a failure.
        return if (!TextUtils.isEmpty(filePath)) File(filePath) else null
    }
}
