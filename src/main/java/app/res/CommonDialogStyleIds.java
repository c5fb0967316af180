/*
 * Style ids copied from the generated R into constants. A style removed from the resources must
 * also be removed here, or the build fails.
 */
package app.res;

import com.preference.driver.R;

/** Style ids, read from the generated R. */
public final class CommonDialogStyleIds {
    public static final int CustomDialog = R.style.CustomDialog;
    public static final int Dialog_No_Border = R.style.Dialog_No_Border;
    public static final int DriverCommonDialogStyle = R.style.DriverCommonDialogStyle;
    public static final int MyDialogStyle = R.style.MyDialogStyle;
    public static final int PopWindowAnimStyle = R.style.PopWindowAnimStyle;
    public static final int PushDialog = R.style.PushDialog;
}
