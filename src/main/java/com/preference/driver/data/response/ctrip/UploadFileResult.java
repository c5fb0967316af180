/*
 * Holds the uploaded file's name and address as private fields with plain accessors. file_name
 * keeps its underscore, so its accessors are getFile_name and setFile_name.
 */
package com.preference.driver.data.response.ctrip;

import com.preference.driver.data.response.BaseResultForCtrip;

/**
 * 文件 (语音) 上传结果: 文件名和地址.
 */
public class UploadFileResult extends BaseResultForCtrip {
    private static final long serialVersionUID = 1L;
    /**
     * Both values are null until set.
     */
    private String file_name;
    private String url;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
