/*
 * Re-exports one styleable group. The int[] goes to obtainStyledAttributes, and each int after it
 * indexes the TypedArray that call returns.
 */
package res;

import com.preference.driver.R;

/** Styleable attribute ids, read from the generated R. */
public final class StyleableRes {
    public static final int[] IMPlusLoadingLayout = R.styleable.IMPlusLoadingLayout;
    public static final int IMPlusLoadingLayout_error_layout = R.styleable.IMPlusLoadingLayout_error_layout;
    public static final int IMPlusLoadingLayout_loading_layout = R.styleable.IMPlusLoadingLayout_loading_layout;
}
