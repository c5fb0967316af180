/*
 * Null-tolerant equality helpers; equals checks each adjacent pair of arguments and is true only
 * if every pair matches.
 */
package com.preference.driver.tools;

public enum EqualUtils {
	;

	public static boolean equals(Object... objects) {
		// A null array or a single value gives false, so equals(x) is false even though x equals
		// itself.
		if (null == objects || objects.length < 2) {
			return false;
		}
		boolean flag = true;
		for (int i = 0; i < objects.length - 1; i++) {
			Object lObj = objects[i];
			Object rObj = objects[i + 1];
			if (lObj == null) {
				if (rObj != null) {
					flag = false;
				}
				continue;
			}
			if (!lObj.equals(rObj)) {
				flag = false;
			}
		}
		return flag;
	}

	public static boolean equalsIgnoreCase(String left, String rigth) {
		return (left == null) ? (rigth == null) : left.equalsIgnoreCase(rigth);
	}
}
