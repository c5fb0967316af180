/*
 * From API 8 the list is first re-selected at its current first visible row, which keeps it where
 * it is, and then smooth-scrolls to the target position.
 */
package qunar.legoOld.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ListView;

@TargetApi(Build.VERSION_CODES.FROYO)
final class SmoothScrollHelperSdk8 implements SmoothScrollHelper.IHelper {

	@Override
	public final void smoothScrollToPosition(ListView listView, int position) {
		listView.setSelection(listView.getFirstVisiblePosition());
		listView.smoothScrollToPosition(position);
	}
}
