/*
 * Holds dimension resource ids copied from R.dimen. An entry is an id, not a size: it gives pixels
 * only through Resources calls such as getDimensionPixelSize, which apply the device density. A
 * name like dimen_12sp tells nothing sure about the value, because the resource file defines it
 * and this int only points to it.
 */
package res;

import com.preference.driver.R;

/** Dimension ids, read from the generated R. */
public final class DimenRes2 {
    public static final int dimen_12sp = R.dimen.dimen_12sp;
    public static final int dimen_1dp = R.dimen.dimen_1dp;
    public static final int dimen_200dp = R.dimen.dimen_200dp;
    public static final int dimen_4dp = R.dimen.dimen_4dp;
    public static final int dimen_8dp = R.dimen.dimen_8dp;
    public static final int imkit_dialog_ratev3_divider = R.dimen.imkit_dialog_ratev3_divider;
    public static final int imkit_msg_md_title_1_size = R.dimen.imkit_msg_md_title_1_size;
    public static final int imkit_msg_md_title_2_size = R.dimen.imkit_msg_md_title_2_size;
    public static final int imkit_new_msg_txt_main_size = R.dimen.imkit_new_msg_txt_main_size;
    public static final int implus_message_text_size = R.dimen.implus_message_text_size;
    public static final int implus_popup_dialog = R.dimen.implus_popup_dialog;
    public static final int uikit_text_size_12_sp = R.dimen.uikit_text_size_12_sp;
    public static final int uikit_text_size_18_sp = R.dimen.uikit_text_size_18_sp;
    public static final int uikit_text_size_36_sp = R.dimen.uikit_text_size_36_sp;
}
