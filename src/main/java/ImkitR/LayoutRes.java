/*
 * Gives the IM kit's layout resource ids local names in the ImkitR package, each holding the value
 * of the same-named layout field of the app's generated R class.
 */
package ImkitR;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class LayoutRes {
    public static final int imkit_item_rate_score = R.layout.imkit_item_rate_score;
    public static final int implus_chat_item_relative_qa = R.layout.implus_chat_item_relative_qa;
    public static final int implus_common_title = R.layout.implus_common_title;
    /**
     * Emoji and file items each have a left and a right layout, with a separate id for each side.
     */
    public static final int implus_recycle_item_chat_emoji_left = R.layout.implus_recycle_item_chat_emoji_left;
    public static final int implus_recycle_item_chat_emoji_right = R.layout.implus_recycle_item_chat_emoji_right;
    public static final int implus_recycle_item_chat_file_left = R.layout.implus_recycle_item_chat_file_left;
    public static final int implus_recycle_item_chat_file_right = R.layout.implus_recycle_item_chat_file_right;
    public static final int implus_recycle_item_chat_system = R.layout.implus_recycle_item_chat_system;
}
