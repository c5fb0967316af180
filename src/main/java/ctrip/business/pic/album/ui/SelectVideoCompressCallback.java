package ctrip.business.pic.album.ui;

/** Result of compressing a picked video: the compressed file path, or null when it failed. */
public interface SelectVideoCompressCallback {
    void onResult(String compressedPath);
}
