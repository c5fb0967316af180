/*
 * Contract for a title bar view: setParam supplies the activity, JSON parameters and typeface;
 * refresh, the visibility methods and the listener setter adjust it afterwards.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface ITitleView{
	void setParam(Activity activity,JSONObject param,Typeface typeface);
	View getTitleView();
	void refresh(JSONObject param);
	void setVisibility(int visibility);
	void setVisibility(String which,int visibility);
	void setTitleListener(TitleListener listener);
	
}
