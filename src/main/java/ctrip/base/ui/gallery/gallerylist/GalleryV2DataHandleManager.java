/*
 * Groups a flat picture list on a new background thread, then hands the result to the callback on
 * the main thread. Each group is keyed by super tag and holds one list per first tag. Groups, and
 * the first tags inside them, follow their first appearance in the input. In each group, the
 * special key's list is then moved to the front and the other key's list to the end.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageSuperTagModel;

/**
 * Groups the gallery's pictures off the UI thread: by super tag (pictures without one go to
 * "default_class_s_name"), then by first tag in order of appearance. The special key's tab comes
 * first and the other key's tab (also taking pictures without a first tag) last.
 */
public class GalleryV2DataHandleManager {
    /**
     * Group key for pictures whose super tag is null or empty.
     */
    public static final String DEFAULT_SUPER_TAG = "default_class_s_name";

    public interface DataCallback {
        void onHandleComplete(Map<String, ImageSuperTagModel> map, List<String> superTagList);
    }

    /**
     * Results are posted to the main looper so the callback can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call starts its own thread and builds fresh maps, and the callback runs once on the
     * main thread. setInfo and items must not be null; null entries inside items are skipped.
     */
    public void initDataAsyn(final GalleryV2SetInfo setInfo, final List<GalleryV2ImageItem> items, final DataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, ImageSuperTagModel> map = new LinkedHashMap<>();
                final List<String> superTags = new ArrayList<>();
                group(setInfo, items, map, superTags);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHandleComplete(map, superTags);
                    }
                });
            }
        }, "GalleryV2DataHandle").start();
    }

    /**
     * Package-private and static, so the grouping can run directly without a thread.
     */
    static void group(GalleryV2SetInfo setInfo, List<GalleryV2ImageItem> items, Map<String, ImageSuperTagModel> map, List<String> superTags) {
        String otherKey = setInfo.getOtherKey();
        String specialKey = setInfo.getSpecialKey();
        for (GalleryV2ImageItem item : items) {
            if (item == null) {
                continue;
            }
            // superTags records group keys in first-seen order, alongside the insertion-ordered
            // map.
            String superTag = TextUtils.isEmpty(item.superTag) ? DEFAULT_SUPER_TAG : item.superTag;
            ImageSuperTagModel superModel = map.get(superTag);
            if (superModel == null) {
                superModel = new ImageSuperTagModel();
                map.put(superTag, superModel);
                superTags.add(superTag);
            }
            // Pictures without a first tag go under the other key, or under an empty-string tag
            // when no other key is set.
            String firstTag = TextUtils.isEmpty(item.firstTag) ? (otherKey == null ? "" : otherKey) : item.firstTag;
            ImageFirstTagModel firstModel = superModel.getAllKeysData().get(firstTag);
            if (firstModel == null) {
                firstModel = new ImageFirstTagModel(firstTag);
                superModel.getAllKeysData().put(firstTag, firstModel);
            }
            firstModel.getItems().add(item);
        }
        // Second pass reorders each group: special key first, then the remaining tags in
        // appearance order, then the other key. Example: appearance order Room, Other, Lobby with
        // special Lobby and other Other gives Lobby, Room, Other.
        for (ImageSuperTagModel superModel : map.values()) {
            Map<String, ImageFirstTagModel> keys = superModel.getAllKeysData();
            Map<String, ImageFirstTagModel> ordered = new LinkedHashMap<>();
            if (specialKey != null && keys.containsKey(specialKey)) {
                ordered.put(specialKey, keys.get(specialKey));
            }
            for (Map.Entry<String, ImageFirstTagModel> entry : keys.entrySet()) {
                if (!entry.getKey().equals(specialKey) && !entry.getKey().equals(otherKey)) {
                    ordered.put(entry.getKey(), entry.getValue());
                }
            }
            // When the other key equals the special key, that list already sits first and is not
            // moved to the end.
            if (otherKey != null && keys.containsKey(otherKey) && !otherKey.equals(specialKey)) {
                ordered.put(otherKey, keys.get(otherKey));
            }
            // The map is refilled in place because ImageSuperTagModel only exposes a getter for
            // it.
            keys.clear();
            keys.putAll(ordered);
        }
    }
}
