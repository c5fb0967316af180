/*
 * Below API 11 no header animation is installed, so the call does nothing.
 */
package qunar.legoOld.compat;

import android.view.View;
import android.widget.LinearLayout;

public class AnimatorHelperSdk1 implements AnimatorHelper.IHelper {

	@Override
	public void setHeaderVisibleAndGoneAnimation(View header, LinearLayout content) {
	}

}
