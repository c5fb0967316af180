package res;

import com.preference.driver.R;

/** Dimension ids, read from the generated R. */
public final class AsrStateListener {
    public static final int side_tool_box_dialog_corner = R.dimen.side_tool_box_dialog_corner;
    public static final int side_tool_box_dialog_product_corner = R.dimen.side_tool_box_dialog_product_corner;
}
