package ctrip.business.pic.support;

/** Path helpers of the picture screens. */
public class GalleryHelper {
    /** The last path segment ("a/b/c.jpg" gives "c.jpg"). */
    public static String getFileName(String path) {
        if (path == null) return "";
        int i = path.lastIndexOf('/');
        return i >= 0 ? path.substring(i + 1) : path;
    }
}
