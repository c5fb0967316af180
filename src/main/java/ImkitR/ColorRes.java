/*
 * Exposes the IM kit's colour resource ids as constants, each holding the value of the same-named
 * field of the app's generated R class.
 */
package ImkitR;

import com.preference.driver.R;

/** Color ids, read from the generated R. */
public final class ColorRes {
    public static final int implus_afb6c7 = R.color.implus_afb6c7;
    public static final int implus_common_background_color = R.color.implus_common_background_color;
    public static final int implus_ff3737 = R.color.implus_ff3737;
    public static final int implus_white = R.color.implus_white;
}
