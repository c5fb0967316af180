/*
 * Below API 8 the list jumps straight to the position without animation.
 */
package qunar.legoOld.compat;

import android.widget.ListView;

final class SmoothScrollHelperSdk1 implements SmoothScrollHelper.IHelper {

	@Override
	public final void smoothScrollToPosition(ListView listView, int position) {
		listView.setSelection(position);
	}
}
