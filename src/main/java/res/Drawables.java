/*
 * Holds drawable resource ids copied from R.drawable, for use with setImageResource,
 * setBackgroundResource and similar calls.
 */
package res;

import com.preference.driver.R;

/** Drawable ids, read from the generated R. */
public final class Drawables {
    public static final int implus_bg_btn_search_normal = R.drawable.implus_bg_btn_search_normal;
    public static final int implus_bg_btn_search_press = R.drawable.implus_bg_btn_search_press;
    /**
     * This field and the next two, plus the image_default and round_rect_owner ones, copy the same
     * R fields as DrawableRes2. Both classes therefore give equal ints, and either can be used.
     */
    public static final int implus_common_default_agent_avatar = R.drawable.implus_common_default_agent_avatar;
    public static final int implus_common_default_customer_avatar = R.drawable.implus_common_default_customer_avatar;
    public static final int implus_common_default_robot_avatar = R.drawable.implus_common_default_robot_avatar;
    public static final int implus_icon_system_notify_avatar = R.drawable.implus_icon_system_notify_avatar;
    public static final int implus_image_default = R.drawable.implus_image_default;
    public static final int implus_shape_round_rect_ctrip = R.drawable.implus_shape_round_rect_ctrip;
    public static final int implus_shape_round_rect_owner = R.drawable.implus_shape_round_rect_owner;
}
