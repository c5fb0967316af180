/*
 * Exposes generated view ids under fixed names for code in package sdk. Each constant holds the
 * value of the R.id field of the same name.
 */
package sdk;

import com.preference.driver.R;

/** View ids, read from the generated R. */
public final class ResId {
    public static final int ll_ctl01_content = R.id.ll_ctl01_content;
    public static final int ll_detail = R.id.ll_detail;
    public static final int ll_translate_ctl01_content = R.id.ll_translate_ctl01_content;
    public static final int ll_translate_detail = R.id.ll_translate_detail;
    public static final int notify_jump = R.id.notify_jump;
    public static final int notify_translate_jump = R.id.notify_translate_jump;
    public static final int rl_jump_layout = R.id.rl_jump_layout;
    public static final int rl_translate_jump_layout = R.id.rl_translate_jump_layout;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_translate_desc = R.id.tv_translate_desc;
    public static final int tv_translate_title = R.id.tv_translate_title;
}
