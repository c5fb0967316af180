/*
 * Gives the IM kit's drawable resource ids local names in the ImkitR package. Each constant holds
 * the value of the same-named drawable field of the app's generated R class, so code that uses one
 * of these names gets the app's own resource.
 */
package ImkitR;

import com.preference.driver.R;

/** Drawable ids, read from the generated R. */
public final class DrawableRes2 {
    /**
     * File-message icons whose names end in a file extension, plus one named unknown.
     */
    public static final int imkit_file_message_7z = R.drawable.imkit_file_message_7z;
    public static final int imkit_file_message_ofd = R.drawable.imkit_file_message_ofd;
    public static final int imkit_file_message_rar = R.drawable.imkit_file_message_rar;
    public static final int imkit_file_message_unknown = R.drawable.imkit_file_message_unknown;
    public static final int imkit_file_message_zip = R.drawable.imkit_file_message_zip;
    /**
     * Rating icons come in pairs, a normal and a select drawable for each of the five levels, one
     * to five.
     */
    public static final int imkit_rate_icon_normal_five = R.drawable.imkit_rate_icon_normal_five;
    public static final int imkit_rate_icon_normal_four = R.drawable.imkit_rate_icon_normal_four;
    public static final int imkit_rate_icon_normal_one = R.drawable.imkit_rate_icon_normal_one;
    public static final int imkit_rate_icon_normal_three = R.drawable.imkit_rate_icon_normal_three;
    public static final int imkit_rate_icon_normal_two = R.drawable.imkit_rate_icon_normal_two;
    public static final int imkit_rate_icon_select_five = R.drawable.imkit_rate_icon_select_five;
    public static final int imkit_rate_icon_select_four = R.drawable.imkit_rate_icon_select_four;
    public static final int imkit_rate_icon_select_one = R.drawable.imkit_rate_icon_select_one;
    public static final int imkit_rate_icon_select_three = R.drawable.imkit_rate_icon_select_three;
    public static final int imkit_rate_icon_select_two = R.drawable.imkit_rate_icon_select_two;
    /**
     * Default avatars for three kinds of sender: agent, customer and robot.
     */
    public static final int implus_common_default_agent_avatar = R.drawable.implus_common_default_agent_avatar;
    public static final int implus_common_default_customer_avatar = R.drawable.implus_common_default_customer_avatar;
    public static final int implus_common_default_robot_avatar = R.drawable.implus_common_default_robot_avatar;
    /**
     * Group icons for fast replies, one named individual and one named team.
     */
    public static final int implus_fast_reply_group_individual = R.drawable.implus_fast_reply_group_individual;
    public static final int implus_fast_reply_group_team = R.drawable.implus_fast_reply_group_team;
    /**
     * These file-message icons carry the implus_ prefix rather than imkit_, so lookups must use
     * the exact name.
     */
    public static final int implus_file_message_excel = R.drawable.implus_file_message_excel;
    public static final int implus_file_message_pdf = R.drawable.implus_file_message_pdf;
    public static final int implus_file_message_word = R.drawable.implus_file_message_word;
    public static final int implus_image_default = R.drawable.implus_image_default;
}
