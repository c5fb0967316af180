package com.lantalio.yvideo;

/** The end of one video compression: the output path, or what went wrong. */
public interface CompressCallBack {
    void onSuccess(String outputPath);

    void onError(String error);
}
