package ImkitR;

import com.preference.driver.R;

/** Dimen ids, read from the generated R. */
public final class DimenRes2 {
    public static final int imkit_dialog_rate_score_width = R.dimen.imkit_dialog_rate_score_width;
    public static final int imkit_dialog_rate_score_width_dialog = R.dimen.imkit_dialog_rate_score_width_dialog;
}
