/*
 * Reads View's private mOnClickListener field directly by reflection; if the field is missing or
 * unreadable the error is swallowed and null is returned, the same result as a view with no
 * listener.
 */
package qunar.legoOld.compat;

import android.view.View;

import java.lang.reflect.Field;

public class ViewHelperSdk1 implements ViewHelper.IHelper {

	@Override
	public View.OnClickListener getOnClickListener(View view) {
		View.OnClickListener listener = null;
		try {
			Field field = View.class.getDeclaredField("mOnClickListener");
			field.setAccessible(true);
			listener = (View.OnClickListener) field.get(view);
		} catch (IllegalArgumentException | IllegalAccessException
				| NoSuchFieldException e) {
		}
		return listener;
	}

}
