/*
 * Exposes the app's generated animation resource ids as constants, each field holding the same int
 * as the R.anim field of the same name. The values are build-time ids, not animations. Pass them
 * to calls such as overridePendingTransition or a fragment transaction's setCustomAnimations, and
 * do not store them across builds, since a regenerated R may renumber them.
 */
package res;

import com.preference.driver.R;

/** Animation ids, read from the generated R. */
public final class AnimResources {
    public static final int implus_anim_fragment_close_in = R.anim.implus_anim_fragment_close_in;
    public static final int implus_anim_fragment_close_in_bottom = R.anim.implus_anim_fragment_close_in_bottom;
    public static final int implus_anim_fragment_close_out = R.anim.implus_anim_fragment_close_out;
    public static final int implus_anim_fragment_close_out_top = R.anim.implus_anim_fragment_close_out_top;
    public static final int implus_anim_fragment_in = R.anim.implus_anim_fragment_in;
    public static final int implus_anim_fragment_in_from_bottom = R.anim.implus_anim_fragment_in_from_bottom;
    public static final int implus_anim_fragment_out = R.anim.implus_anim_fragment_out;
    public static final int implus_anim_fragment_out_from_top = R.anim.implus_anim_fragment_out_from_top;
    public static final int implus_browser_exit_anim = R.anim.implus_browser_exit_anim;
    public static final int implus_push_down_out = R.anim.implus_push_down_out;
    public static final int implus_push_up_in = R.anim.implus_push_up_in;
}
