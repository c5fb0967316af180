package ctrip.base.ui.videoplayer.player.util;

import java.util.Locale;

public class CTVideoPlayerUtil {

    /**
     * The file suffix of a video URL ("mp4", "m3u8", ...), query and fragment left out; "" when
     * the path has none.
     */
    public static String getVideoSuffixTypeFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
