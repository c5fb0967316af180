/*
 * Holds style resource ids copied from R.style. They are applied as activity themes, as dialog
 * themes through the Dialog(Context, int) constructor, or as window animation styles, and each one
 * works only where its attributes fit that use.
 */
package res;

import com.preference.driver.R;

/** Style ids, read from the generated R. */
public final class StyleIds {
    public static final int AppTheme = R.style.AppTheme;
    public static final int BottomContentDialog = R.style.BottomContentDialog;
    public static final int BottomDialog_Animation = R.style.BottomDialog_Animation;
    public static final int IMPlusRecordDialog = R.style.IMPlusRecordDialog;
    public static final int MultiContentDialog = R.style.MultiContentDialog;
    public static final int Theme_LoadingDialog = R.style.Theme_LoadingDialog;
    public static final int imkitBottomDialog = R.style.imkitBottomDialog;
    public static final int imkitBottomDialogAnim = R.style.imkitBottomDialogAnim;
    public static final int uikit_ThemeHolo = R.style.uikit_ThemeHolo;
}
