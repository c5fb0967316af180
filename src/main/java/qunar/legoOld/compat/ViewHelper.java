/*
 * Reads a view's click listener by reflection, choosing once when the class loads between the
 * holder-based layout used from API 15 and the older one where the listener is a field of View
 * itself.
 */
package qunar.legoOld.compat;

import android.os.Build;
import android.view.View;

public class ViewHelper {
	static IHelper IMPL;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			IMPL = new ViewHelperSdk15();
		} else {
			IMPL = new ViewHelperSdk1();
		}
	}

	interface IHelper {
		View.OnClickListener getOnClickListener(View view);
	}

	public static View.OnClickListener getOnClickListener(View view) {
		return IMPL.getOnClickListener(view);
	}
}
