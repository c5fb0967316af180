/*
 * Re-exports one styleable group. The int[] is passed to obtainStyledAttributes, and each
 * following int is an index into the returned TypedArray, read with calls such as getColor.
 */
package res;

import com.preference.driver.R;

/** Styleable attribute ids, read from the generated R. */
public final class ThreadPoolStatus {
    public static final int[] SFImageView = R.styleable.SFImageView;
    public static final int SFImageView_disabledColor = R.styleable.SFImageView_disabledColor;
    public static final int SFImageView_normalColor = R.styleable.SFImageView_normalColor;
    public static final int SFImageView_pressedColor = R.styleable.SFImageView_pressedColor;
}
