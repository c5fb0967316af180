/*
 * Chooses once, when the class loads, between smooth scrolling on API 8 and later and an instant
 * jump on older versions, and forwards every scroll request to that choice.
 */
package qunar.legoOld.compat;

import android.os.Build;
import android.widget.ListView;

public class SmoothScrollHelper {
	static IHelper IMPL;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			IMPL = new SmoothScrollHelperSdk8();
		} else {
			IMPL = new SmoothScrollHelperSdk1();
		}
	}

	interface IHelper {
		void smoothScrollToPosition(ListView listView, int position);
	}

	public static void smoothScrollToPosition(ListView listView, int position) {
		IMPL.smoothScrollToPosition(listView, position);
	}
}
