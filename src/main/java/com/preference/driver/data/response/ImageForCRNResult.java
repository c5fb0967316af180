/*
 * Turns upload results into per-image records that carry a success flag, local and remote paths,
 * the uploaded file name and coordinates. The static converter builds one record per upload result
 * and fills only the first four of these; the coordinates come from the setters alone.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.pic.picupload.CtripFileUploader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * imageInfos:String(domain all image upload result)
 localPath:String(image local file path)
 success:(false:triger fail cb and upload failed,true:everything is ok, triger succ cb, upload succ)
 remoteUrl:String(image remote url path)
 uploadedFileName:String(the image uploaded file name)
 latitude:number(the image uploaded phone location latitude, default 0)
 longitude:number(the image uploaded phone location longitude, default 0)
 */

public class ImageForCRNResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean success;
    private String localPath;
    private String remoteUrl;
    private String uploadedFileName;
    private double latitude;
    private double longitude;

    /**
     * Returns a new list and never null. A null or empty input gives an empty list; otherwise
     * there is one record per input entry, in the input's iteration order.
     */
    public static ArrayList<ImageForCRNResult> parseImageInfo2ImageForCRNResult2(ArrayList<CtripFileUploader.UploadResultInfo> infos) {
        // The PatchProxy call runs first; when its result reports isSupported, that result is
        // returned as is and the conversion below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{infos}, null, changeQuickRedirect, true, 6507,
                new Class[]{ArrayList.class});
        if (proxyResult.isSupported) {
            return (ArrayList<ImageForCRNResult>) proxyResult.result;
        }
        ArrayList<ImageForCRNResult> imageForCRNResults = new ArrayList<>();
        // The size check is only a shortcut, since an empty list would also leave the result
        // empty.
        if (infos != null && infos.size() != 0){
            for (Iterator<CtripFileUploader.UploadResultInfo> iterator = infos.iterator(); iterator.hasNext(); ) {
                CtripFileUploader.UploadResultInfo next = iterator.next();

                ImageForCRNResult imageForCRNResult = new ImageForCRNResult();
                // Every converted entry is marked successful; no field of the uploader info is
                // read to decide this.
                imageForCRNResult.setSuccess(true);
                // remoteFilePath becomes remoteUrl and remoteFileName becomes uploadedFileName.
                // latitude and longitude are never set here, so they stay 0.0.
                imageForCRNResult.setRemoteUrl(next.remoteFilePath);
                imageForCRNResult.setUploadedFileName(next.remoteFileName);
                imageForCRNResult.setLocalPath(next.localFilePath);

                imageForCRNResults.add(imageForCRNResult);
            }
        }
        return imageForCRNResults;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocalPath() {
        return localPath;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getUploadedFileName() {
        return uploadedFileName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUploadedFileName(String uploadedFileName) {
        this.uploadedFileName = uploadedFileName;
    }
}
