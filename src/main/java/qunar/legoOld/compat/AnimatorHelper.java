/*
 * Chooses once, when the class loads, between the API 11 animator implementation and a no-op one
 * for older versions, and forwards each header animation request to that choice.
 */
package qunar.legoOld.compat;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

public class AnimatorHelper {
	static IHelper IMPL;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			IMPL = new AnimatorHelperSdk11();
		} else {
			IMPL = new AnimatorHelperSdk1();
		}
	}
	
	interface IHelper {
		void setHeaderVisibleAndGoneAnimation(View header, LinearLayout content);
	}
	
	public static void setHeaderVisibleAndGoneAnimation(View header, LinearLayout content) {
		IMPL.setHeaderVisibleAndGoneAnimation(header, content);
	}
}
