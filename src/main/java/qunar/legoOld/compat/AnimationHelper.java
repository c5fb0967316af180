/*
 * Picks an IHelper for the running API level once, when the class loads, and forwards
 * cancelAnimation to it: API 8 and later cancel the Animation itself, while older versions only
 * clear it from the view.
 */
package qunar.legoOld.compat;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

/**
 * 动画的顶层操作类，方法在此声明，2.2专有的实现完成动画的处理。
 */
public class AnimationHelper {
	static IHelper IMPL;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			IMPL = new AnimationHelperSdk8();
		} else {
			IMPL = new AnimationHelperSdk1();
		}
	}

	interface IHelper {
		void cancelAnimation(View view, Animation animation);
	}

	public static void cancelAnimation(View view, Animation animation) {
		IMPL.cancelAnimation(view, animation);
	}
}
