package ctrip.business.videoupload.http.response;

/** Server answer when all chunks of an upload are in: the stored video's address. */
public class VideoUploadCompleteResponse {
    public String fileUrl;
    public String fileName;
}
