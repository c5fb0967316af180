/*
 * Four placement values for a view, with no behavior attached.
 */
package com.vallalia.utils;

public enum ViewPosition {
	TOP,
	CENTER,
	BOTTOM,
	SINGLE
}
