package res;

import com.preference.driver.R;

/** Dimension ids, read from the generated R. */
public final class DimenRes {
    public static final int imkit_page_divider_1 = R.dimen.imkit_page_divider_1;
    public static final int imkit_page_divider_2 = R.dimen.imkit_page_divider_2;
}
