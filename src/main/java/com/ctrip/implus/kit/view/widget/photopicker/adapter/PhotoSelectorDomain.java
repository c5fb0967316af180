package com.ctrip.implus.kit.view.widget.photopicker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.view.widget.photopicker.view.AlbumFragment;
import com.ctrip.implus.kit.view.widget.photopicker.view.PhotoSelectFragment;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads photos and albums from MediaStore off the main thread and delivers them on it. */
public class PhotoSelectorDomain {
    private static PhotoSelectorDomain instance;
    private final Context context;

    private PhotoSelectorDomain(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhotoSelectorDomain getInstance(Context context) {
        if (instance == null) instance = new PhotoSelectorDomain(context);
        return instance;
    }

    private Cursor query(String album) {
        String[] cols = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        String sel = album == null ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, sel,
                album == null ? null : new String[]{album}, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    private List<PhotoModel> photos(String album) {
        List<PhotoModel> list = new ArrayList<>();
        try (Cursor c = query(album)) {
            while (c != null && c.moveToNext()) list.add(new PhotoModel(c.getString(0)));
        } catch (Exception ignored) {
        }
        return list;
    }

    /** Latest photos of all albums. */
    public void getReccent(PhotoSelectFragment.OnLocalReccentListener listener) {
        ThreadUtils.runOnBackgroundThread(() -> {
            List<PhotoModel> list = photos(null);
            ThreadUtils.runOnUiThread(() -> listener.onPhotoLoaded(list));
        });
    }

    public void getAlbum(String name, PhotoSelectFragment.OnLocalReccentListener listener) {
        ThreadUtils.runOnBackgroundThread(() -> {
            List<PhotoModel> list = photos(name);
            ThreadUtils.runOnUiThread(() -> listener.onPhotoLoaded(list));
        });
    }

    /** "Latest photos" first (checked), then each album with its count and newest photo. */
    public void updateAlbum(AlbumFragment.OnLocalAlbumListener listener) {
        ThreadUtils.runOnBackgroundThread(() -> {
            Map<String, AlbumModel> albums = new LinkedHashMap<>();
            int total = 0;
            String latest = null;
            try (Cursor c = query(null)) {
                while (c != null && c.moveToNext()) {
                    String path = c.getString(0), bucket = c.getString(1);
                    if (latest == null) latest = path;
                    total++;
                    AlbumModel a = albums.get(bucket);
                    if (a == null) albums.put(bucket, new AlbumModel(bucket, 1, path));
                    else a.increaseCount();
                }
            } catch (Exception ignored) {
            }
            List<AlbumModel> list = new ArrayList<>();
            AlbumModel all = new AlbumModel(I18nManager.getInstance().getStringByKey("key.implus.latest.photo"), total, latest);
            all.setCheck(true);
            list.add(all);
            list.addAll(albums.values());
            ThreadUtils.runOnUiThread(() -> listener.onAlbumLoaded(list));
        });
    }
}
