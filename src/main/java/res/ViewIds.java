/*
 * Holds view ids copied from R.id for findViewById. A lookup succeeds only below a root inflated
 * from a layout that declares the id; otherwise it returns null.
 */
package res;

import com.preference.driver.R;

/** View ids, read from the generated R. */
public final class ViewIds {
    public static final int avatar_layout = R.id.avatar_layout;
    public static final int chat_content_layout = R.id.chat_content_layout;
    public static final int chat_image = R.id.chat_image;
    public static final int chat_message_miximage = R.id.chat_message_miximage;
    public static final int chat_message_revoke = R.id.chat_message_revoke;
    public static final int chat_message_status = R.id.chat_message_status;
    public static final int chat_message_status_progress = R.id.chat_message_status_progress;
    public static final int chat_mix_msg_desc = R.id.chat_mix_msg_desc;
    public static final int chat_mix_msg_title = R.id.chat_mix_msg_title;
    public static final int chat_msg_time = R.id.chat_msg_time;
    public static final int chat_read = R.id.chat_read;
    public static final int chat_title = R.id.chat_title;
    /**
     * This is the app's own R.id.content, a different id from android.R.id.content, so it does not
     * find the window's content frame.
     */
    public static final int content = R.id.content;
    public static final int implus_message_tag = R.id.implus_message_tag;
    public static final int notices_content_layout = R.id.notices_content_layout;
    public static final int role_tip = R.id.role_tip;
}
