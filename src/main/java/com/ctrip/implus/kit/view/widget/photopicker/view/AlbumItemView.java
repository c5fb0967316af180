/*
 * A list row that shows an album's cover image, name and picture count. The constructor inflates
 * the row layout into this LinearLayout and keeps its three child views. update copies an
 * AlbumModel into them through the three setters, using the recent path as the cover.
 */
package com.ctrip.implus.kit.view.widget.photopicker.view;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.ImageResizeOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.AlbumModel;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
public class AlbumItemView extends LinearLayout {

    private ImageView ivAlbum;

    private TextView tvName;

    private TextView tvCount;

    public AlbumItemView(Context context) {
        this(context, null);
    }

    public AlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LayoutRes.implus_list_item_album, this, true);
        ivAlbum = (ImageView) findViewById(IdRes.iv_album_la);
        tvName = (TextView) findViewById(IdRes.tv_name_la);
        tvCount = (TextView) findViewById(IdRes.tv_count_la);
    }


    public void setAlbumImage(String path) {
        // Decodes the cover into a 64dp square, center-cropped, in RGB_565 (2 bytes per pixel
        // instead of 4). It is cached in memory only and has no fade, so recycled rows switch
        // images at once.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageResizeOptions(new ImageResizeOptions(DensityUtils.dp2px(getContext(), 64f), DensityUtils.dp2px(getContext(), 64f)))
                .setFadeDuration(0).build();
        ImageLoaderManager.getInstance().displayImage(path, ivAlbum, displayImageOptions);
    }

    public void setCount(int count) {
        // The count goes into the hint, not the text. It fills the localized pattern through
        // String.format, so the pattern needs a placeholder that takes an int.
        tvCount.setHint(String.format(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_some_picture), count));
    }

    public void setName(CharSequence name) {
        tvName.setText(name);
    }

    public void update(AlbumModel albumModel) {
        setAlbumImage(albumModel.getRecent());
        setName(albumModel.getName());
        setCount(albumModel.getCount());
    }
}
