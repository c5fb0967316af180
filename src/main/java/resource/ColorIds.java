/*
 * Holds color resource ids copied from R.color. Each one is an id, not an ARGB value:
 * ContextCompat.getColor or Resources.getColor turns it into the color. Passing the raw int to
 * setTextColor or setBackgroundColor would paint whatever color the id's bits happen to form.
 */
package resource;

import com.preference.driver.R;

/** Color ids, read from the generated R. */
public final class ColorIds {
    /**
     * The fields form two parallel sets by prefix, with matching suffixes such as
     * dialog_background, divider and suggest_hint. Each is a separate resource, so switching sets
     * means picking each field by name, because the ints share no fixed offset.
     */
    public static final int uikit_ctrip_feed_back_dialog_background = R.color.uikit_ctrip_feed_back_dialog_background;
    public static final int uikit_ctrip_feed_back_divider = R.color.uikit_ctrip_feed_back_divider;
    public static final int uikit_ctrip_feed_back_item_icon_text = R.color.uikit_ctrip_feed_back_item_icon_text;
    public static final int uikit_ctrip_feed_back_submit_button_text_color_disable = R.color.uikit_ctrip_feed_back_submit_button_text_color_disable;
    public static final int uikit_ctrip_feed_back_suggest_error = R.color.uikit_ctrip_feed_back_suggest_error;
    public static final int uikit_ctrip_feed_back_suggest_hint = R.color.uikit_ctrip_feed_back_suggest_hint;
    public static final int uikit_ctrip_feed_back_title_text = R.color.uikit_ctrip_feed_back_title_text;
    public static final int uikit_ctrip_rating_tag = R.color.uikit_ctrip_rating_tag;
    public static final int uikit_trip_feed_back_commit_button_background_enable = R.color.uikit_trip_feed_back_commit_button_background_enable;
    public static final int uikit_trip_feed_back_dialog_background = R.color.uikit_trip_feed_back_dialog_background;
    public static final int uikit_trip_feed_back_divider = R.color.uikit_trip_feed_back_divider;
    public static final int uikit_trip_feed_back_submit_button_text_color_disable = R.color.uikit_trip_feed_back_submit_button_text_color_disable;
    public static final int uikit_trip_feed_back_suggest_error = R.color.uikit_trip_feed_back_suggest_error;
    public static final int uikit_trip_feed_back_suggest_hint = R.color.uikit_trip_feed_back_suggest_hint;
    public static final int uikit_trip_feed_back_title_text = R.color.uikit_trip_feed_back_title_text;
    public static final int uikit_trip_rating_tag = R.color.uikit_trip_rating_tag;
}
