/*
 * File message content made of a file name, local path, url and size. The field names differ from
 * the JSON keys: fileName is stored as name, filePath as path, fileUrl as url and fileSize as
 * size. obtainMessageContent and write must use the same four keys, and readExt runs after the
 * fields are filled.
 */
package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

public class FileMessage extends MessageContent {
    private String fileName, filePath, fileUrl;
    private long fileSize;

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        FileMessage m = new FileMessage();
        m.fileName = o.getString("name");
        m.filePath = o.getString("path");
        m.fileUrl = o.getString("url");
        // getLongValue gives 0 when size is missing, so a size of 0 can mean either an absent
        // value or an empty file.
        m.fileSize = o.getLongValue("size");
        return m.readExt(o);
    }

    @Override
    protected void write(JSONObject json) {
        json.put("name", fileName);
        json.put("path", filePath);
        json.put("url", fileUrl);
        json.put("size", fileSize);
    }

    public String getFileName() { return fileName; }
    public void setFileName(String v) { fileName = v; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String v) { filePath = v; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String v) { fileUrl = v; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long v) { fileSize = v; }
}
