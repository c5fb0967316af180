/*
 * Runs the home scroll animation through a new HomeScrollSDK11 on API 11 and later; on older
 * versions the call does nothing.
 */
package qunar.legoOld.compat;

import androidx.fragment.app.Fragment;

/**
 * 滑动效果兼容封装
 * 
 */
public class HomeScroll {


	public static void start(Fragment fragmet, int distance) {
		if (CompatUtil.hasHoneycomb()) {
			new HomeScrollSDK11().start(fragmet, distance);;
		}
	}

}
