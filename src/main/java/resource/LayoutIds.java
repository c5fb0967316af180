package resource;

import com.preference.driver.R;

/** Layout ids, read from the generated R. */
public final class LayoutIds {
    public static final int uikit_feedback_rate_score = R.layout.uikit_feedback_rate_score;
    public static final int uikit_fragment_feedback_v2 = R.layout.uikit_fragment_feedback_v2;
}
