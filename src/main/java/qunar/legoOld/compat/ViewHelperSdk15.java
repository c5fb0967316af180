/*
 * Reaches the click listener in two reflective steps: it calls View's hidden getListenerInfo, then
 * reads mOnClickListener from the object that call returns. Any of the listed reflection failures
 * is swallowed and yields null, which callers cannot tell apart from a view with no listener.
 */
package qunar.legoOld.compat;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewHelperSdk15 implements ViewHelper.IHelper {

	@Override
	public View.OnClickListener getOnClickListener(View view) {
		View.OnClickListener listener = null;
		Method method;
		try {
			method = View.class.getDeclaredMethod("getListenerInfo");
			method.setAccessible(true);
			Object listenerInfo = method.invoke(view);
			Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
			field.setAccessible(true);
			listener = (View.OnClickListener) field.get(listenerInfo);
		} catch (NoSuchMethodException | IllegalArgumentException
				| IllegalAccessException | InvocationTargetException
				| NoSuchFieldException e) {
		}
		return listener;
	}

}
