/*
 * Static equality helpers held in an enum with no constants, so no instance can exist. Every
 * comparison goes through equalsWith, which checks each pair of neighbouring terms with a
 * comparator and treats null as equal only to null.
 */
package com.vallalia.yacca.sdk.utils;

import java.util.Comparator;

public enum EqualUtils {
	;
	/**
	 * 这是一个简单的等式判断方法，判断是否和eqTerms的任意一个值相等，比如 判断 m 是否和 a or b or c 相等，可以这样写：
	 * equalsAnyOf(m,a,b,c)
	 * 
	 * @param sourceTerm
	 * @param eqTerms
	 * @return
	 */
	public static <T> boolean equalsAnyOf(T sourceTerm, T... eqTerms) {
		// A null source with a null varargs array counts as a match.
		if (sourceTerm == null && eqTerms == null) {
			return true;
		}
		if (eqTerms == null || eqTerms.length == 0) {
			return false;
		}
		for (T eqTerm : eqTerms) {
			// Compares exactly two terms, so a null source matches only a null term.
			if (equals(sourceTerm, eqTerm)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断一组对象是否相等，只要后续对象和前面的对象相等即可 如：equals(a,b,c)的意思是：a==b && b==c
	 * 
	 * @param terms
	 * @return
	 */
	public static <T> boolean equals(T... terms) {
		return equalsWith(new Comparator<Object>() {

			@Override
			public int compare(Object o1, Object o2) {
				// Only equality matters here: a mismatch returns -1, and a positive value is never
				// returned.
				return o1.equals(o2) ? 0 : -1;
			}
		}, terms);

	}

	/**
	 * 判断一组String是否相等，忽略大小写，只要后续对象和前面的对象相等即可
	 * 
	 * @param terms
	 * @return
	 */
	public static boolean equalsIgnoreCase(String... terms) {
		return equalsWith(new Comparator<String>() {

			@Override
			public int compare(String o1, String o2) {
				return o1.equalsIgnoreCase(o2) ? 0 : -1;
			}
		}, terms);
	}

	public static <T> boolean equalsWith(Comparator<T> comparator, T... terms) {
		// Fewer than two terms never count as equal, so equals(a) returns false.
		if (terms == null || terms.length < 2) {
			return false;
		}
		boolean result = true;
		// Checks neighbouring pairs, so (a, b, c) tests a against b and b against c; after a
		// mismatch the loop continues, but the result stays false.
		for (int i = 0; i < terms.length - 1; i++) {
			T t1 = terms[i], t2 = terms[i + 1];
			// A null term equals only a following null, and the comparator is not called for it.
			if (t1 == null) {
				if (t2 != null) {
					result = false;
				}
			} else {
				if (comparator.compare(t1, t2) != 0) {
					result = false;
				}
			}
		}
		return result;
	}
}
