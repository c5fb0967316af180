/*
 * Meets the ITitleView contract with no title bar: getTitleView returns null and every other
 * method does nothing, so callers must accept a null view.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

public class NonTitleView implements ITitleView{

	@Override
	public void setParam(Activity activity, JSONObject param, Typeface typeface) {
		
	}

	@Override
	public View getTitleView() {
		return null;
	}

	@Override
	public void refresh(JSONObject param) {
		
	}

	@Override
	public void setTitleListener(TitleListener l) {
		
	}

	@Override
	public void setVisibility(String button, int visibility) {
		
	}

	@Override
	public void setVisibility(int visibility) {
	}

}
