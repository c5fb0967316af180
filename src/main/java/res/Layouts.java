/*
 * Holds layout resource ids copied from R.layout. Each one is the argument to
 * LayoutInflater.inflate, setContentView or a fragment's inflation in onCreateView, and is valid
 * only for the R generated in the same build.
 */
package res;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class Layouts {
    public static final int implus_activity_history_detail = R.layout.implus_activity_history_detail;
    public static final int implus_fragment_fast_reply_edit = R.layout.implus_fragment_fast_reply_edit;
    public static final int implus_fragment_group_members = R.layout.implus_fragment_group_members;
    public static final int implus_fragment_invite_member = R.layout.implus_fragment_invite_member;
    public static final int implus_fragment_personal = R.layout.implus_fragment_personal;
    public static final int implus_menu_right_text = R.layout.implus_menu_right_text;
    /**
     * The base, card and chat item layouts come as left and right pairs of distinct ids. A
     * RecyclerView adapter inflating both must give each its own view type, so that a recycled
     * holder matches its layout.
     */
    public static final int implus_recycle_item_chat_base_left = R.layout.implus_recycle_item_chat_base_left;
    public static final int implus_recycle_item_chat_base_right = R.layout.implus_recycle_item_chat_base_right;
    public static final int implus_recycle_item_chat_card_left = R.layout.implus_recycle_item_chat_card_left;
    public static final int implus_recycle_item_chat_card_right = R.layout.implus_recycle_item_chat_card_right;
    public static final int implus_recycle_item_chat_notices = R.layout.implus_recycle_item_chat_notices;
    public static final int implus_recycle_item_decoration = R.layout.implus_recycle_item_decoration;
    public static final int implus_recycle_item_invite_member = R.layout.implus_recycle_item_invite_member;
}
