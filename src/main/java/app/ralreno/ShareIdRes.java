/*
 * Copies view ids from the generated R class into constants used by the share views. Each field
 * holds the same int as its R field.
 */
package app.ralreno;

import com.preference.driver.R;

/** View ids, read from the generated R. */
public final class ShareIdRes {
    /**
     * Every field names an id that R must define, so removing an id from the XML breaks the build
     * until its field here is removed too.
     */
    public static final int item_imageView_share_sdk = R.id.item_imageView_share_sdk;
    public static final int item_marker_tv = R.id.item_marker_tv;
    public static final int item_textView_share_sdk = R.id.item_textView_share_sdk;
    public static final int share_custom_item_icon = R.id.share_custom_item_icon;
    public static final int share_custom_item_link = R.id.share_custom_item_link;
    public static final int share_custom_item_title = R.id.share_custom_item_title;
    public static final int share_custom_item_type = R.id.share_custom_item_type;
    public static final int share_im_id = R.id.share_im_id;
    public static final int share_im_user_item_icon_iv = R.id.share_im_user_item_icon_iv;
    public static final int share_im_user_item_title_tv = R.id.share_im_user_item_title_tv;
    public static final int share_im_users_list_rv = R.id.share_im_users_list_rv;
    public static final int share_type = R.id.share_type;
}
