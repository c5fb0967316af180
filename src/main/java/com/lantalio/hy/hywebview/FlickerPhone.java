/*
 * Reports whether this device's model string appears in a static list of phone model names.
 */
package com.lantalio.hy.hywebview;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class FlickerPhone {
	private static final String MODULE = Build.MODEL;
	
	private static List<String> phones = new ArrayList<String>();
	public static boolean isFlickerPhone(){
		return phones.contains(MODULE);
	}
}
