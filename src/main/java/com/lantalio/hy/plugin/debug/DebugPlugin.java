/*
 * Handles "debug.log" requests from H5 pages. The message is always written to the log. In
 * non-release builds with debugging switched on, it is also added with a time stamp to the debug
 * info fragment, and shown as a toast if log printing is enabled.
 */
package com.lantalio.hy.plugin.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.hy.debug.DebugSettingHelper;
import com.lantalio.hy.debug.fragment.DeInfoFragment;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.LogTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugPlugin implements HyPlugin {

	private Toast toast = null;
	/**
	 * Bound to the main looper, so toasts are created and shown on the UI thread whichever thread
	 * calls toastSth.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	
	@Override
	public void onCreate() {

	}

	@Override
	@PluginAnnotation(name = "debug.log")
	public void receiveJsMsg(final JSResponse jsResponse, String handlerName) {
		ContextParam contextParam = jsResponse.getContextParam();
		if ("debug.log".equals(handlerName)) {
			String content = "";
			// A missing data map or message leaves content empty, and that empty text is still
			// passed on to the toast and the debug info.
			if(contextParam.data != null && contextParam.data.get("message") != null){
				content = contextParam.data.get("message").toString();
				LogTool.i("TEST", "H5 message = " + content);
			}
			
			boolean isDebugAble = !GlobalEnv.getInstance().isRelease();
			if (isDebugAble) {
				if (DebugSettingHelper.isDebugOpen()) {
					if (DebugSettingHelper.isPrintLog()) {
						toastSth(jsResponse.getContextParam().hyView.getContext(), content);
                    }
					// A message "hello" received at 14:05:09 becomes "14:05:09 | hello".
					DeInfoFragment.addString(0, new SimpleDateFormat("HH:mm:ss", Locale.CHINESE).format(new Date(System.currentTimeMillis()))
							+ " | " + content);
				}
			}
		}
	}
	
	public void toastSth(final Context context, final String con) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Cancelling the previous toast lets a new message replace it instead of waiting
				// behind it.
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(context, con, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	
	@Override
	public void onDestory() {

	}

}
