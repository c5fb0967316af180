package ctrip.business.pic.album.model;

/** A picked image: the local copy and, after cropping, the cropped file. */
public class ImagePickerImageInfo {
    public String originImagePath;
    public String imagePath;
    public int width;
    public int height;
}
