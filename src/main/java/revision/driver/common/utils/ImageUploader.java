package revision.driver.common.utils;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.http.HttpClient2;

import java.io.File;

/**
 * Uploads a picked image to the image service (HttpClient2.post2Imgup) and settles the React
 * Native promise: the upload result as a map, or a rejection.
 */
public final class ImageUploader {
    private ImageUploader() {
    }

    public static void uploadImage(Activity activity, File file, final Promise promise) {
        HttpClient2.getInstance().post2Imgup(activity, file, true, new HttpClient2.HttpCallback<ImageUploadResult>() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpFail(BaseResult result) {
                promise.reject("Upload Image", "Upload Image was failed");
            }

            @Override
            public void onHttpResult(ImageUploadResult result) {
                promise.resolve(MapUtils.convertObjectToMap(result));
            }
        });
    }
}
