package com.vallalia.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sets content into one view and shows it, or hides it when the condition fails or the content is
 * empty.
 */
public class ViewSetting {

    private final View view;

    public ViewSetting(View view) {
        this.view = view;
    }

    /**
     * When condition holds and the content is not empty, writes the content by method and makes
     * the view VISIBLE; otherwise sets hideState (GONE or INVISIBLE). Several texts are joined.
     *
     * @return whether the view was shown; false also for a null view
     */
    public boolean setOr(ViewSetter.Method method, boolean condition, int hideState, Object... contents) {
        if (view == null) {
            return false;
        }
        boolean show = condition;
        if (show && method != ViewSetter.Method.NotCare) {
            if (method == ViewSetter.Method.Text) {
                SpannableStringBuilder text = new SpannableStringBuilder();
                if (contents != null) {
                    for (Object c : contents) {
                        if (c != null) {
                            text.append(c instanceof CharSequence ? (CharSequence) c : String.valueOf(c));
                        }
                    }
                }
                show = !TextUtils.isEmpty(text) && view instanceof TextView;
                if (show) {
                    ((TextView) view).setText(contents.length == 1 && contents[0] instanceof CharSequence
                            ? (CharSequence) contents[0] : text);
                }
            } else {
                Object content = contents == null || contents.length == 0 ? null : contents[0];
                show = content != null && apply(method, content);
            }
        }
        view.setVisibility(show ? View.VISIBLE : hideState);
        return show;
    }

    private boolean apply(ViewSetter.Method method, Object content) {
        if (method == ViewSetter.Method.Src) {
            if (!(view instanceof ImageView)) {
                return false;
            }
            ImageView image = (ImageView) view;
            if (content instanceof Bitmap) {
                image.setImageBitmap((Bitmap) content);
            } else if (content instanceof Drawable) {
                image.setImageDrawable((Drawable) content);
            } else if (content instanceof Integer) {
                image.setImageResource((Integer) content);
            } else {
                return false;
            }
            return true;
        }
        if (content instanceof Drawable) {
            view.setBackground((Drawable) content);
        } else if (content instanceof Bitmap) {
            view.setBackground(new BitmapDrawable(view.getResources(), (Bitmap) content));
        } else if (content instanceof Integer) {
            view.setBackgroundResource((Integer) content);
        } else {
            return false;
        }
        return true;
    }
}
