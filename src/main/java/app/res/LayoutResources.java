/*
 * Copies each layout id from the generated R class into a same-named int constant, read once when
 * this class initializes. The values come from the resource build, so removing or renaming a
 * layout in R stops this class compiling.
 */
package app.res;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class LayoutResources {
    /**
     * These are layout ids for an inflater or setContentView, not views; browser and
     * browser_university are separate layouts.
     */
    public static final int activity_privacy = R.layout.activity_privacy;
    public static final int activity_welcome = R.layout.activity_welcome;
    public static final int browser = R.layout.browser;
    public static final int browser_university = R.layout.browser_university;
    public static final int dialog_ctrip_common = R.layout.dialog_ctrip_common;
    public static final int dialog_driver_common_alert_layout = R.layout.dialog_driver_common_alert_layout;
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int fragment_dialog = R.layout.fragment_dialog;
    public static final int fragment_dialog_push_dialog = R.layout.fragment_dialog_push_dialog;
    public static final int fragment_face_verify_notice = R.layout.fragment_face_verify_notice;
    public static final int push_message_layout = R.layout.push_message_layout;
    public static final int view_for_sop = R.layout.view_for_sop;
    public static final int view_secture_icon = R.layout.view_secture_icon;
}
