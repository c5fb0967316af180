/*
 * Reports a download's result: response code, source URL, content length, local storage path and
 * APK size, together with the driver id and phone sign.
 */
package com.preference.driver.data.send;

public class UploadSourceDownloadParam extends BaseParam
{
    //状态码
    public int responseCode;

    public int driverId;

    public String phoneSign;

    //下载地址
    public String sourceUrl;

    //长度
    public long contentLength;
    //本地存储地址
    public String location;

    public long apkSize;

    /**
     * Equal only to the same instance.
     */
    @Override
    public boolean equals ( Object obj )
    {
        return this == obj;
    }
}
