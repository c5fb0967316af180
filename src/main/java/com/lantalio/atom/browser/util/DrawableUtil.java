/*
 * Builds selectors for checked and unchecked widget states and solid shapes with chosen rounded
 * corners, such as left, middle and right pieces of a segmented row.
 */
package com.lantalio.atom.browser.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import androidx.annotation.ColorInt;

public class DrawableUtil {
	
	private static final int CHECKED = android.R.attr.state_checked;
	
	public static StateListDrawable getStateListDrawable(Drawable checked, Drawable unchecked){
		StateListDrawable sld = new StateListDrawable();
		// A StateListDrawable uses the first entry that matches, and the empty set matches any
		// state, so the checked entry must be added first.
		sld.addState(new int[] {CHECKED}, checked);
		sld.addState(new int[] {}, unchecked);
		return sld;
	}
	
	public static GradientDrawable getCornerGradientDrawable(@ColorInt int color, float radius){
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(radius);
		gd.setColor(color);
		return gd;
	}
	
	public static GradientDrawable getLeftGradientDrawable(@ColorInt int color, float radius){
		GradientDrawable gd = new GradientDrawable();
		// Radii come as x,y pairs for top-left, top-right, bottom-right, bottom-left, so only the
		// left corners are rounded.
		gd.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
		gd.setColor(color);
		return gd;
	}
	
	public static GradientDrawable getCenterGradientDrawable(@ColorInt int color){
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
		gd.setColor(color);
		return gd;
	}
	
	public static GradientDrawable getRightGradientDrawable(@ColorInt int color, float radius){
		GradientDrawable gd = new GradientDrawable();
		// Rounds only the top-right and bottom-right corners.
		gd.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
		gd.setColor(color);
		return gd;
	}
	
	public static ColorStateList getColorStateList(@ColorInt int checked, @ColorInt int unchecked){
		// colors[i] goes with states[i]; the empty state set is the fallback and must stay last.
		int[] colors = new int[] {checked, unchecked};
		int[][] states = new int[2][];
		states[0] = new int[] {CHECKED};
		states[1] = new int[] {};
		return new ColorStateList(states, colors);
	}
}
