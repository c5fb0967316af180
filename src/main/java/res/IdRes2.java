/*
 * Holds view ids copied from R.id for lookups with findViewById. An id finds a view only inside a
 * layout that declares it, so a call on a root inflated from another layout returns null.
 */
package res;

import com.preference.driver.R;

/** View ids, read from the generated R. */
public final class IdRes2 {
    /**
     * Different layouts may declare the same id, so the root being searched decides which view is
     * found.
     */
    public static final int rate_avatar = R.id.rate_avatar;
    public static final int rate_close = R.id.rate_close;
    public static final int rate_divider_2 = R.id.rate_divider_2;
    public static final int rate_score = R.id.rate_score;
    public static final int rate_solve_tags = R.id.rate_solve_tags;
    public static final int rate_solve_title = R.id.rate_solve_title;
    public static final int rate_submit = R.id.rate_submit;
    public static final int rate_suggest = R.id.rate_suggest;
    public static final int rate_suggest_length = R.id.rate_suggest_length;
    public static final int rate_suggest_tags = R.id.rate_suggest_tags;
    public static final int rate_suggest_title = R.id.rate_suggest_title;
    public static final int rate_title = R.id.rate_title;
    public static final int score_scroll = R.id.score_scroll;
}
