package com.ctrip.implus.kit.view.widget.photopicker.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.PhotoModel;

/** One cell of the photo grid: the photo and a check box in its corner. */
public class SelectPhotoItemView extends FrameLayout {
    public interface onPhotoItemCheckedListener {
        void onCheckedChanged(PhotoModel image, CompoundButton buttonView, boolean isChecked);
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    private final ImageView image;
    private final CheckBox check;

    public SelectPhotoItemView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        check = new CheckBox(context);
        addView(check, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    /** Binds a photo; checking is refused once limit photos are picked. */
    public void bind(PhotoModel photo, int position, int size, int limit, onPhotoItemCheckedListener checkedListener, onItemClickListener clickListener) {
        setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
        IMImageLoaderUtil.displayImage(photo.getOriginalPath(), image, 0);
        check.setOnCheckedChangeListener(null);
        check.setChecked(PhotoPickerActivity.selected.contains(photo));
        check.setOnCheckedChangeListener((b, checked) -> {
            if (checked && limit > 0 && PhotoPickerActivity.selected.size() >= limit) {
                b.setChecked(false);
                return;
            }
            photo.setChecked(checked);
            if (checkedListener != null) checkedListener.onCheckedChanged(photo, b, checked);
        });
        image.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(position);
        });
    }
}
