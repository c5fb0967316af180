package ImkitR;

import com.preference.driver.R;

/** Id ids, read from the generated R. */
public final class IdRes {
    public static final int chat_emoji_img = R.id.chat_emoji_img;
    public static final int chat_text = R.id.chat_text;
    public static final int fast_reply_indicator = R.id.fast_reply_indicator;
    public static final int file_layout = R.id.file_layout;
    public static final int file_name = R.id.file_name;
    public static final int file_size = R.id.file_size;
    public static final int file_type_img = R.id.file_type_img;
    public static final int file_uploading = R.id.file_uploading;
    public static final int iv_agent_state = R.id.iv_agent_state;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_input_tip_icon = R.id.iv_input_tip_icon;
    public static final int iv_star = R.id.iv_star;
    public static final int iv_unread_count = R.id.iv_unread_count;
    public static final int ll_menu_content = R.id.ll_menu_content;
    public static final int nick_name_input = R.id.nick_name_input;
    public static final int rate_desc = R.id.rate_desc;
    public static final int rate_img = R.id.rate_img;
    public static final int rl_item_view = R.id.rl_item_view;
    public static final int tv_agent_tag = R.id.tv_agent_tag;
    public static final int tv_fast_reply = R.id.tv_fast_reply;
    public static final int tv_last_msg = R.id.tv_last_msg;
    public static final int tv_limit_tip = R.id.tv_limit_tip;
    public static final int tv_message_time = R.id.tv_message_time;
    public static final int tv_name_tip = R.id.tv_name_tip;
    public static final int tv_question = R.id.tv_question;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_unread_msg_count = R.id.tv_unread_msg_count;
    public static final int tv_username = R.id.tv_username;
    public static final int tv_vendor_name = R.id.tv_vendor_name;
    public static final int vendor_name = R.id.vendor_name;
}
