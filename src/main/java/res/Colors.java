package res;

import com.preference.driver.R;

/** Color ids, read from the generated R. */
public final class Colors {
    public static final int implus_white = R.color.implus_white;
}
