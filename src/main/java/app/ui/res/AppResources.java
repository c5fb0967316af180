/*
 * Copies each drawable id from the generated R class into a same-named int constant; the values
 * are set by the resource build, not fixed.
 */
package app.ui.res;

import com.preference.driver.R;

/** Drawable ids, read from the generated R. */
public final class AppResources {
    /**
     * aa_ic_launcher and ic_launcher are distinct drawables with their own ids.
     */
    public static final int aa_ic_launcher = R.drawable.aa_ic_launcher;
    public static final int common_icon_arrow = R.drawable.common_icon_arrow;
    public static final int common_icon_voip_avatar = R.drawable.common_icon_voip_avatar;
    public static final int common_shape_message_red_point = R.drawable.common_shape_message_red_point;
    public static final int common_shape_message_red_point_99 = R.drawable.common_shape_message_red_point_99;
    public static final int common_side_tool_box_product_detail_loading_bg = R.drawable.common_side_tool_box_product_detail_loading_bg;
    public static final int ic_launcher = R.drawable.ic_launcher;
}
