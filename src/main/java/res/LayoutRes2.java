/*
 * Holds layout resource ids copied from R.layout; each one is inflated through
 * LayoutInflater.inflate.
 */
package res;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class LayoutRes2 {
    public static final int imkit_dialog_score_v3 = R.layout.imkit_dialog_score_v3;
    /**
     * Each left and right pair are two separate layouts. A RecyclerView adapter that uses both
     * must report them as different view types, because a view recycled from one does not have the
     * other's structure.
     */
    public static final int implus_chat_item_notify_card_left = R.layout.implus_chat_item_notify_card_left;
    public static final int implus_chat_item_notify_card_right = R.layout.implus_chat_item_notify_card_right;
    public static final int implus_recycle_item_chat_content_left = R.layout.implus_recycle_item_chat_content_left;
    public static final int implus_recycle_item_chat_content_right = R.layout.implus_recycle_item_chat_content_right;
    public static final int implus_recycle_item_chat_product_left = R.layout.implus_recycle_item_chat_product_left;
    public static final int implus_recycle_item_chat_product_right = R.layout.implus_recycle_item_chat_product_right;
}
