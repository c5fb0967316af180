package com.vallalia.im.base.transit;

import com.vallalia.im.base.jsonbean.UploadImageResult;

/**
 * Told when an upload of CommonUploader is done, with the server's reply, or has failed.
 */
public interface IUploadRequestComplete {
    void onRequestComplete(String filePath, UploadImageResult result);

    void onError(String error);
}
