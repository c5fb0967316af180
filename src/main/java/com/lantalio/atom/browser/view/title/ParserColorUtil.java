/*
 * Applies colours taken from a JSON object to text views and background views. Each colour string
 * goes through ParseColorTool.parseColor and then Color.parseColor. isColorTrue checks a value
 * before getColorInt reads it, so bad values are logged and skipped rather than thrown.
 * setTextColor and setBackGroundColor pass null for the other target.
 */
package com.lantalio.atom.browser.view.title;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.ParseColorTool;

/**
 * 颜色解析类
 */
public class ParserColorUtil {

	public static void setTextColor(JSONObject colorObj, TextView tv) {
		setTextAndBackColor(colorObj, tv, null);
	}

	public static void setBackGroundColor(JSONObject colorObj,
										  View backGroundView) {
		setTextAndBackColor(colorObj, null, backGroundView);
	}

	/**
	 * 设置TextView 颜色、背景色
	 */
	public static void setTextAndBackColor(JSONObject colorObj, TextView tv,
										   View backgroundView) {
		if (colorObj != null) {
			// The background is set only when a view is given and the value parses; otherwise it
			// is left unchanged.
			if (colorObj.containsKey("backgroundColor") && backgroundView != null && isColorTrue(colorObj.getString("backgroundColor"))) {
				backgroundView.setBackgroundColor(getColorInt(colorObj.getString("backgroundColor")));
			}

			if (colorObj.containsKey("textColor") && tv != null) {
				// textColor must be a nested object holding normal and, optionally, selected.
				JSONObject colorObject = colorObj.getJSONObject("textColor");
				if (colorObject.containsKey("normal") && colorObject.containsKey("selected") && isColorTrue(colorObject.getString("normal")) && isColorTrue(colorObject.getString("selected"))) {
					// The first matching row wins, so the pressed row must come before the plain
					// enabled row, or the selected colour would never show.
					int[][] states = new int[][]{new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}};
					int[] color_arr = new int[]{getColorInt(colorObject.getString("selected")), getColorInt(colorObject.getString("normal"))};
					ColorStateList stateList = new ColorStateList(states, color_arr);
					tv.setTextColor(stateList);
				} else if (colorObject.containsKey("normal") && isColorTrue(colorObject.getString("normal"))) {
					tv.setTextColor(getColorInt(colorObject.getString("normal")));
				}
			}
		}
	}

	/**
	 * 检测颜色值是否正确
	 */
	public static boolean isColorTrue(String colorStr) {
		boolean isTrue = false;
		// A null or empty string returns false without logging.
		if (!TextUtils.isEmpty(colorStr)) {
			try {
				Color.parseColor(ParseColorTool.parseColor(colorStr));
				isTrue = true;
			} catch (Exception e) {
				LogTool.e(ParserColorUtil.class.getName(), "颜色解析失败", e);
			}
		}
			return isTrue;
	}

	/**
	 * 获取色值
	 */
	public static int getColorInt(String colorStr) {
		// Throws when the string does not parse, so check it with isColorTrue first.
		return Color.parseColor(ParseColorTool.parseColor(colorStr));
	}

}
