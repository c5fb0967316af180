/*
 * Fallback below API 8: it detaches any animation from the view and ignores the Animation
 * argument; a null view does nothing.
 */
package qunar.legoOld.compat;

import android.view.View;
import android.view.animation.Animation;

final class AnimationHelperSdk1 implements AnimationHelper.IHelper {

	@Override
	public final void cancelAnimation(View view, Animation animation) {
		if (view != null) {
			view.setAnimation(null);
		}
	}
}
