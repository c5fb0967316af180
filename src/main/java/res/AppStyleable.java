/*
 * Re-exports two generated styleable groups. Each int[] lists the attribute ids that a custom view
 * reads with obtainStyledAttributes, and each int after it is an index into that array and into
 * the resulting TypedArray. A field here refers to the same array object as its R counterpart, not
 * a copy.
 */
package res;

import com.preference.driver.R;

/** Styleable attribute ids, read from the generated R. */
public final class AppStyleable {
    /**
     * Passed whole to obtainStyledAttributes; the index constants on the following lines are valid
     * only with the TypedArray obtained from this array.
     */
    public static final int[] CtripInfoBar = R.styleable.CtripInfoBar;
    public static final int CtripInfoBar_hasArrow = R.styleable.CtripInfoBar_hasArrow;
    public static final int CtripInfoBar_hasDrawable = R.styleable.CtripInfoBar_hasDrawable;
    public static final int CtripInfoBar_infobar_arrow = R.styleable.CtripInfoBar_infobar_arrow;
    public static final int CtripInfoBar_infobar_drawable = R.styleable.CtripInfoBar_infobar_drawable;
    public static final int CtripInfoBar_infobar_drawable_padding = R.styleable.CtripInfoBar_infobar_drawable_padding;
    public static final int CtripInfoBar_infobar_icon_height = R.styleable.CtripInfoBar_infobar_icon_height;
    public static final int CtripInfoBar_infobar_icon_width = R.styleable.CtripInfoBar_infobar_icon_width;
    public static final int CtripInfoBar_infobar_title_text = R.styleable.CtripInfoBar_infobar_title_text;
    public static final int CtripInfoBar_infobar_title_text_appearance = R.styleable.CtripInfoBar_infobar_title_text_appearance;
    public static final int CtripInfoBar_infobar_value_text = R.styleable.CtripInfoBar_infobar_value_text;
    public static final int CtripInfoBar_infobar_value_text_appearance = R.styleable.CtripInfoBar_infobar_value_text_appearance;
    /**
     * Starts the second group. Its indexes, such as the width one below, must be read from a
     * TypedArray built from this array, not the one above, or they point at other attributes.
     */
    public static final int[] CtripMessageView = R.styleable.CtripMessageView;
    public static final int CtripMessageView_cbackground = R.styleable.CtripMessageView_cbackground;
    public static final int CtripMessageView_cheight = R.styleable.CtripMessageView_cheight;
    public static final int CtripMessageView_gravity = R.styleable.CtripMessageView_gravity;
    public static final int CtripMessageView_marginBottom = R.styleable.CtripMessageView_marginBottom;
    public static final int CtripMessageView_marginLeft = R.styleable.CtripMessageView_marginLeft;
    public static final int CtripMessageView_marginRight = R.styleable.CtripMessageView_marginRight;
    public static final int CtripMessageView_marginTop = R.styleable.CtripMessageView_marginTop;
    public static final int CtripMessageView_textAppearance = R.styleable.CtripMessageView_textAppearance;
    public static final int CtripMessageView_width = R.styleable.CtripMessageView_width;
}
