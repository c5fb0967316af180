/*
 * View ids copied from the generated R into constants. Each field holds the same int as the R
 * field of the same name, so a findViewById with either one finds the same view.
 */
package app.res;

import com.preference.driver.R;

/** View ids, read from the generated R. */
public final class BrowserIdRes {
    /**
     * The fields are sorted by name in character order, with upper case before the underscore, as
     * in progressBar before progress_layout. New ids should keep that order.
     */
    public static final int alert_dialog_1btn_primary = R.id.alert_dialog_1btn_primary;
    public static final int alert_dialog_1btn_root = R.id.alert_dialog_1btn_root;
    public static final int alert_dialog_2btn_minor = R.id.alert_dialog_2btn_minor;
    public static final int alert_dialog_2btn_primary = R.id.alert_dialog_2btn_primary;
    public static final int alert_dialog_2btn_root = R.id.alert_dialog_2btn_root;
    public static final int alert_dialog_message = R.id.alert_dialog_message;
    public static final int alert_dialog_title = R.id.alert_dialog_title;
    /**
     * Every name here must exist in R.id. Removing or renaming an id in a layout XML breaks the
     * build until its field here changes to match.
     */
    public static final int btn = R.id.btn;
    public static final int btn_retry = R.id.btn_retry;
    public static final int btn_skip = R.id.btn_skip;
    public static final int closeIcon = R.id.closeIcon;
    public static final int content_dialog = R.id.content_dialog;
    public static final int descTV = R.id.descTV;
    public static final int dialog_loading_view = R.id.dialog_loading_view;
    public static final int dialog_progressbar = R.id.dialog_progressbar;
    public static final int divider_in_btns = R.id.divider_in_btns;
    public static final int error_layout = R.id.error_layout;
    public static final int fl_video_container = R.id.fl_video_container;
    public static final int image_splash = R.id.image_splash;
    public static final int iv_secture = R.id.iv_secture;
    public static final int left_btn_dialog = R.id.left_btn_dialog;
    public static final int ll_network_failed = R.id.ll_network_failed;
    public static final int messageText = R.id.messageText;
    public static final int progressBar = R.id.progressBar;
    public static final int progress_layout = R.id.progress_layout;
    public static final int progress_textview = R.id.progress_textview;
    public static final int push_dialog_root_layout = R.id.push_dialog_root_layout;
    public static final int qrl_root = R.id.qrl_root;
    public static final int right_btn_dialog = R.id.right_btn_dialog;
    public static final int rl_content = R.id.rl_content;
    public static final int rl_loading_container = R.id.rl_loading_container;
    public static final int sk_item_share = R.id.sk_item_share;
    public static final int slideRightView = R.id.slideRightView;
    public static final int slideRightViewText = R.id.slideRightViewText;
    public static final int tipTextView = R.id.tipTextView;
    public static final int titleText = R.id.titleText;
    public static final int title_dialog = R.id.title_dialog;
    public static final int tv_btn_left = R.id.tv_btn_left;
    public static final int tv_btn_right = R.id.tv_btn_right;
    public static final int tv_btn_text = R.id.tv_btn_text;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_title = R.id.tv_title;
    public static final int tx_filter_failed = R.id.tx_filter_failed;
    /**
     * An id used by more than one layout still has a single field here, since R assigns it one
     * value.
     */
    public static final int webview = R.id.webview;
}
