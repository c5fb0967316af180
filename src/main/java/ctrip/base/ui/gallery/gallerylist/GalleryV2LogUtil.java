/*
 * Builds the shared trace fields from a screen's settings and sends the call, back-click and
 * start-error events to the trace logger.
 */
package ctrip.base.ui.gallery.gallerylist;

import java.util.HashMap;
import java.util.Map;

import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.foundation.util.UBTLogUtil;

/** Traces of the grouped gallery screen. */
public class GalleryV2LogUtil {
    private static final String DEFAULT_PAGE_CODE = "gallery_v2";

    public static String getPageCode(GalleryV2SetInfo setInfo) {
        // Falls back to the default code when setInfo is null or its page id is null or empty.
        if (setInfo != null && setInfo.getPageId() != null && setInfo.getPageId().length() > 0) {
            return setInfo.getPageId();
        }
        return DEFAULT_PAGE_CODE;
    }

    public static Map<String, Object> getLogBase(GalleryV2SetInfo setInfo) {
        // With a null setInfo the map stays empty; otherwise biztype and pageid are added even
        // when their values are null.
        Map<String, Object> map = new HashMap<>();
        if (setInfo != null) {
            map.put("biztype", setInfo.getBuChanel());
            map.put("pageid", setInfo.getPageId());
        }
        return map;
    }

    public static void callLog(Map<String, Object> logBase) {
        UBTLogUtil.logTrace("o_gallery_v2_call", logBase);
    }

    public static void backClickLog(Map<String, Object> logBase) {
        UBTLogUtil.logAction("c_gallery_v2_back", logBase);
    }

    public static void logStartError(Exception e, String step) {
        Map<String, Object> map = new HashMap<>();
        map.put("step", step);
        // String.valueOf lets a null exception be logged as the text null.
        map.put("error", String.valueOf(e));
        UBTLogUtil.logTrace("o_gallery_v2_start_error", map);
    }
}
