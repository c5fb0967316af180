package ctrip.business.pic.picupload;

/** File upload results. */
public class CtripFileUploader {
    /** One uploaded file: where it came from and where it is now. */
    public static class UploadResultInfo {
        public String localFilePath;
        public String remoteFilePath;
        public String remoteFileName;
        public boolean uploadResult;
    }
}
