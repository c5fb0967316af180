/*
 * Holds color resource ids copied from R.color. Resolve them with ContextCompat.getColor, because
 * each int is an id, not a color value.
 */
package res;

import com.preference.driver.R;

/** Color ids, read from the generated R. */
public final class TaskTimerHelper {
    public static final int side_tool_box_product_invalid_color = R.color.side_tool_box_product_invalid_color;
    public static final int side_tool_box_product_subtitle_color = R.color.side_tool_box_product_subtitle_color;
    public static final int transparent = R.color.transparent;
}
