package com.vallalia.im.base.jsonbean;

/**
 * Reply of the file upload: the server path of the stored image and its file name.
 */
public class UploadImageResult {
    public String httpUrl;
    public String fileName;
}
