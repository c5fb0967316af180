/*
 * Used from API 8: it cancels the given Animation directly and ignores the view, so the animation
 * argument must not be null.
 */
package qunar.legoOld.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

@TargetApi(Build.VERSION_CODES.FROYO)
final class AnimationHelperSdk8 implements AnimationHelper.IHelper {

	@Override
	public final void cancelAnimation(View view, Animation animation) {
		animation.cancel();
	}
}
