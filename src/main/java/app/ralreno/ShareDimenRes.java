package app.ralreno;

import com.preference.driver.R;

/** Dimension ids, read from the generated R. */
public final class ShareDimenRes {
    public static final int share_sdk_horizontal_item_margin_left = R.dimen.share_sdk_horizontal_item_margin_left;
    public static final int share_sdk_horizontal_item_space = R.dimen.share_sdk_horizontal_item_space;
}
