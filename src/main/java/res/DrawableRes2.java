/*
 * Holds a further set of drawable resource ids copied from R.drawable. Several names also appear
 * in Drawables, and each such pair copies the same R field, so either class yields the same int.
 * The values are resolved by Android drawable calls and are fixed only for one build of R.
 */
package res;

import com.preference.driver.R;

/** Drawable ids, read from the generated R. */
public final class DrawableRes2 {
    /**
     * The ico_share_sdk ids are independent of each other. A list of share targets has to pair
     * each target with its field by hand, as no ordering among the ints is promised.
     */
    public static final int ico_share_sdk_clipboard = R.drawable.ico_share_sdk_clipboard;
    public static final int ico_share_sdk_email = R.drawable.ico_share_sdk_email;
    public static final int ico_share_sdk_friends = R.drawable.ico_share_sdk_friends;
    public static final int ico_share_sdk_im = R.drawable.ico_share_sdk_im;
    public static final int ico_share_sdk_images = R.drawable.ico_share_sdk_images;
    public static final int ico_share_sdk_message = R.drawable.ico_share_sdk_message;
    public static final int ico_share_sdk_more = R.drawable.ico_share_sdk_more;
    public static final int ico_share_sdk_more_im = R.drawable.ico_share_sdk_more_im;
    public static final int ico_share_sdk_qq = R.drawable.ico_share_sdk_qq;
    public static final int ico_share_sdk_qzone = R.drawable.ico_share_sdk_qzone;
    public static final int ico_share_sdk_save_photo = R.drawable.ico_share_sdk_save_photo;
    public static final int ico_share_sdk_sina = R.drawable.ico_share_sdk_sina;
    public static final int ico_share_sdk_wechat = R.drawable.ico_share_sdk_wechat;
    public static final int icon_share_wb_supergroup = R.drawable.icon_share_wb_supergroup;
    public static final int imkit_chat_qa_expand_view_bg = R.drawable.imkit_chat_qa_expand_view_bg;
    public static final int imkit_chat_qa_flex_divider_4_8 = R.drawable.imkit_chat_qa_flex_divider_4_8;
    public static final int imkit_rate3_tag_item_bg = R.drawable.imkit_rate3_tag_item_bg;
    public static final int implus_bg_filter_btn = R.drawable.implus_bg_filter_btn;
    public static final int implus_bg_filter_btn_enabled = R.drawable.implus_bg_filter_btn_enabled;
    /**
     * Same value as Drawables.implus_common_default_agent_avatar, since both copy one R field. The
     * customer and robot avatars below match their Drawables twins the same way.
     */
    public static final int implus_common_default_agent_avatar = R.drawable.implus_common_default_agent_avatar;
    public static final int implus_common_default_customer_avatar = R.drawable.implus_common_default_customer_avatar;
    public static final int implus_common_default_robot_avatar = R.drawable.implus_common_default_robot_avatar;
    public static final int implus_fail_emoji = R.drawable.implus_fail_emoji;
    public static final int implus_flexbox_divider = R.drawable.implus_flexbox_divider;
    public static final int implus_ic_select = R.drawable.implus_ic_select;
    /**
     * The bad and good icons come in three forms each (normal, selected, selected_right). Code
     * that swaps them must set the whole id, because they are not offsets of one base.
     */
    public static final int implus_icon_bad_normal = R.drawable.implus_icon_bad_normal;
    public static final int implus_icon_bad_selected = R.drawable.implus_icon_bad_selected;
    public static final int implus_icon_bad_selected_right = R.drawable.implus_icon_bad_selected_right;
    public static final int implus_icon_good_normal = R.drawable.implus_icon_good_normal;
    public static final int implus_icon_good_selected = R.drawable.implus_icon_good_selected;
    public static final int implus_icon_good_selected_right = R.drawable.implus_icon_good_selected_right;
    /**
     * Also present in Drawables with the identical value, as is implus_shape_round_rect_owner
     * below.
     */
    public static final int implus_image_default = R.drawable.implus_image_default;
    public static final int implus_select_none = R.drawable.implus_select_none;
    public static final int implus_select_not_allow = R.drawable.implus_select_not_allow;
    public static final int implus_selector_common_btn_bg = R.drawable.implus_selector_common_btn_bg;
    public static final int implus_selector_negative = R.drawable.implus_selector_negative;
    public static final int implus_selector_positive = R.drawable.implus_selector_positive;
    public static final int implus_shape_cancle_send = R.drawable.implus_shape_cancle_send;
    public static final int implus_shape_round_rect = R.drawable.implus_shape_round_rect;
    public static final int implus_shape_round_rect_owner = R.drawable.implus_shape_round_rect_owner;
    /**
     * As with all fields here, passing this int where a color or dimension id is expected still
     * compiles, because every resource id is an int. At run time it resolves the wrong resource or
     * throws Resources.NotFoundException.
     */
    public static final int implus_star_all = R.drawable.implus_star_all;
    public static final int implus_success_icon = R.drawable.implus_success_icon;
}
