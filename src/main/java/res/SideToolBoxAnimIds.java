package res;

import com.preference.driver.R;

/** Style ids, read from the generated R. */
public final class SideToolBoxAnimIds {
    public static final int CTSideToolBoxDialogAnim = R.style.CTSideToolBoxDialogAnim;
}
