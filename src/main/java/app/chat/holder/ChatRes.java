/*
 * Gathers the resource ids that the chat row holders use into package-private constant groups.
 * Each constant is copied from the generated R of com.preference.driver and keeps the same name
 * there. The groups hold colors, one text-size dimension, view ids and row layouts. Holders in
 * app.chat.holder can refer to these constants instead of reaching into R directly.
 */
package app.chat.holder;

import com.preference.driver.R;

/** Resource ids of the chat rows, read from the generated R. */
final class ChatRes {
    /**
     * Color ids of the comment rows, a background and a highlight.
     */
    static final class ColorRes2 {
        static final int imkit_rec_comment_bg = R.color.imkit_rec_comment_bg;
        static final int imkit_rec_comment_hight = R.color.imkit_rec_comment_hight;
    }

    /**
     * The main text size dimension used by the message rows.
     */
    static final class DimenRes2 {
        static final int imkit_new_msg_txt_main_size = R.dimen.imkit_new_msg_txt_main_size;
    }

    /**
     * View ids that are looked up inside the comment, coupon and travel-product rows. Each
     * constant has to match an id present in the inflated layout.
     */
    static final class IdRes {
        static final int ai_travel_prod_layout = R.id.ai_travel_prod_layout;
        static final int comment_content = R.id.comment_content;
        static final int comment_desc = R.id.comment_desc;
        static final int comment_layout = R.id.comment_layout;
        static final int comment_title = R.id.comment_title;
        static final int comments_layout = R.id.comments_layout;
        static final int coupon_condition = R.id.coupon_condition;
        static final int coupon_credit = R.id.coupon_credit;
        static final int coupon_credit_desc = R.id.coupon_credit_desc;
        static final int coupon_credit_title = R.id.coupon_credit_title;
        static final int coupon_list = R.id.coupon_list;
        static final int coupon_title = R.id.coupon_title;
        static final int ebk_coupon_layout = R.id.ebk_coupon_layout;
        static final int expand_max_height_layout = R.id.expand_max_height_layout;
        static final int pre_condition = R.id.pre_condition;
        static final int prod_list = R.id.prod_list;
        static final int prods_divider = R.id.prods_divider;
        static final int prods_more = R.id.prods_more;
        static final int rec_more = R.id.rec_more;
    }

    /**
     * Row layouts for the summary-comment, travel-product and coupon messages, in left and right
     * variants. There is also a single comment item layout and a plain coupon layout.
     */
    static final class LayoutRes {
        static final int imkit_chat_item_ai_summary_comment_item_new = R.layout.imkit_chat_item_ai_summary_comment_item_new;
        static final int imkit_chat_item_ai_summary_comment_new_left = R.layout.imkit_chat_item_ai_summary_comment_new_left;
        static final int imkit_chat_item_ai_summary_comment_new_right = R.layout.imkit_chat_item_ai_summary_comment_new_right;
        static final int imkit_chat_item_ai_travel_prod_left = R.layout.imkit_chat_item_ai_travel_prod_left;
        static final int imkit_chat_item_ai_travel_prod_right = R.layout.imkit_chat_item_ai_travel_prod_right;
        static final int imkit_chat_item_ebk_coupon = R.layout.imkit_chat_item_ebk_coupon;
        static final int imkit_chat_item_ebk_coupon_left = R.layout.imkit_chat_item_ebk_coupon_left;
        static final int imkit_chat_item_ebk_coupon_right = R.layout.imkit_chat_item_ebk_coupon_right;
    }
}
