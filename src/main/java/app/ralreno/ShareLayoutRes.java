/*
 * Layout ids from the generated R, kept as constants for the share views. A layout missing from R
 * fails the build.
 */
package app.ralreno;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class ShareLayoutRes {
    public static final int alter_share_sdk_item = R.layout.alter_share_sdk_item;
    public static final int common_share_im_users_widget_layout = R.layout.common_share_im_users_widget_layout;
    public static final int common_sharec_im_user_item_layout = R.layout.common_sharec_im_user_item_layout;
}
