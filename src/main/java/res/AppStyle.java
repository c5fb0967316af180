package res;

import com.preference.driver.R;

/** Style ids, read from the generated R. */
public final class AppStyle {
    public static final int CtripMessageInfoBar = R.style.CtripMessageInfoBar;
    public static final int CtripMessageView = R.style.CtripMessageView;
    public static final int CtripMessageViewForInfoBar = R.style.CtripMessageViewForInfoBar;
}
