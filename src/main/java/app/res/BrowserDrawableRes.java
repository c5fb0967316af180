/*
 * Drawable ids copied from the generated R into constants. Each field holds the same int as its R
 * counterpart, so either one loads the same drawable.
 */
package app.res;

import com.preference.driver.R;

/** Drawable ids, read from the generated R. */
public final class BrowserDrawableRes {
    /**
     * The fields are sorted by name. A drawable removed from the resources must also be removed
     * here, or R no longer compiles against this field.
     */
    public static final int aa_ic_launcher = R.drawable.aa_ic_launcher;
    public static final int bg_common_dialog_btn_cancel = R.drawable.bg_common_dialog_btn_cancel;
    public static final int bg_common_dialog_btn_sure = R.drawable.bg_common_dialog_btn_sure;
    public static final int browser_favorite_list = R.drawable.browser_favorite_list;
    public static final int cast_order_buttom_arrive_beginservice_bg = R.drawable.cast_order_buttom_arrive_beginservice_bg;
    public static final int cast_order_buttom_arrive_bg = R.drawable.cast_order_buttom_arrive_bg;
    public static final int cast_order_buttom_arrive_default_bg = R.drawable.cast_order_buttom_arrive_default_bg;
    public static final int cast_order_buttom_end_bg = R.drawable.cast_order_buttom_end_bg;
    public static final int icon_secture = R.drawable.icon_secture;
    public static final int normal_logo = R.drawable.normal_logo;
    public static final int sk_share_selector = R.drawable.sk_share_selector;
}
