package com.vallalia.im.base.transit;

/**
 * One file to upload: its local path, its kind (FileType, 1 for an image) and who to tell.
 */
public class UploadImageRequest {
    public int FileType;
    public String filePath;
    public IUploadRequestComplete requestComplete;
}
