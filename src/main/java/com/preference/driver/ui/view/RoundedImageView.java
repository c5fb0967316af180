/*
 * Subclass of MaskImageView whose getMaskBitmap returns null; its constructors only pass their
 * arguments on to the parent.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class RoundedImageView extends MaskImageView
{
    public RoundedImageView(Context context)
    {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected Bitmap getMaskBitmap()
    {
        return null;
    }
}
