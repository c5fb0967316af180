/*
 * Receives the album's outcome. AlbumCore calls imageSelected with the picked, and possibly
 * cropped, images. It calls imageSelectedCancel when nothing usable was picked or when the crop
 * was abandoned.
 */
package ctrip.business.pic.album.core;

import java.util.ArrayList;

import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;

/** Results of the album. */
public interface AlbumSelectedCallback {
    void imageFilterSelected(ImagePickerImageInfo imageFilterInfo, ImagePickerImageInfo imagePickerImageInfo);

    void imageSelected(ArrayList<ImagePickerImageInfo> imagePickerImageInfoList);

    void imageSelectedCancel();

    void videoSelected(VideoInfo videoInfo);

    void videoSelectedRecord();

    void videoSelectedCancel();
}
