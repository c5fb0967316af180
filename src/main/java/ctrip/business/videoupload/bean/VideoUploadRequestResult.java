package ctrip.business.videoupload.bean;

/** Outcome of one request of the chunked video upload. */
public enum VideoUploadRequestResult {
    SUCCESS, FAIL, TIMEOUT
}
