/*
 * Holds string resource ids copied from R.string. Each one is resolved with Context.getString or
 * Resources.getText, so the shown text follows the device locale, and the int is valid only for
 * the R of the same build.
 */
package res;

import com.preference.driver.R;

/** String ids, read from the generated R. */
public final class StringKeys {
    /**
     * If a resource string holds format placeholders, getString(id, args) fills them in. The ids
     * here give no sign of which strings have placeholders, so check the resource file before
     * passing arguments.
     */
    public static final int key_chat_translate_selected_text_tip = R.string.key_chat_translate_selected_text_tip;
    public static final int key_im_quote_tips_prohibit = R.string.key_im_quote_tips_prohibit;
    public static final int key_implus_animated_expression = R.string.key_implus_animated_expression;
    public static final int key_implus_cancel = R.string.key_implus_cancel;
    public static final int key_implus_close_conversation_failed = R.string.key_implus_close_conversation_failed;
    public static final int key_implus_con_is_finish = R.string.key_implus_con_is_finish;
    public static final int key_implus_know = R.string.key_implus_know;
    public static final int key_implus_reminder = R.string.key_implus_reminder;
    public static final int key_implus_restart_failed = R.string.key_implus_restart_failed;
    public static final int key_implus_revoke_failed_tip = R.string.key_implus_revoke_failed_tip;
    public static final int key_implus_revoking = R.string.key_implus_revoking;
    public static final int key_implus_save_picture = R.string.key_implus_save_picture;
    public static final int key_implus_save_picture_confirm = R.string.key_implus_save_picture_confirm;
    public static final int key_implus_sensitiveword_resend = R.string.key_implus_sensitiveword_resend;
}
