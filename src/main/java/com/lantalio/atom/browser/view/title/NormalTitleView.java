/*
 * Builds a configurable title bar from a JSON description with optional "color", "title", "left"
 * and "right" objects. setParam inflates the layout and applies each part; refresh later reapplies
 * the object found under "data". The left button goes back through the activity, while title and
 * right clicks reach the TitleListener as a JSON object whose "button" field names the source.
 * rightAction is written by parseRightInfo and read by the right click handler at click time.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.R;
import com.lantalio.hy.ProjectManager;

public class NormalTitleView implements ITitleView{
	private View titleView = null;
	private TitleListener listener = null;
	private TextView leftText = null;
	private TextView titleText = null;
	private TextView rightText = null;
	private ImageView arrow = null;
	private LinearLayout titleLayout = null;
	private Typeface mTypeface = null;
	private LinearLayout mLeftLinear;
	private RelativeLayout mRelativeTitle;
	private LinearLayout mRightLinear;
	private LinearLayout mTitleLinear;
	/**
	 * Sent as "button" on a right click; starts as "right" and is reset on every right-part parse.
	 */
	private String rightAction = "right";
	
	@Override
	public void setParam(final Activity activity, JSONObject param,Typeface typeface) {
		mTypeface=typeface;
		titleView = LayoutInflater.from(activity).inflate(
				R.layout.atom_browser_layout_title_normal, null);
		titleText = (TextView) titleView.findViewById(R.id.browser_title_text);
		arrow = (ImageView) titleView.findViewById(R.id.browser_iv_arrow);
		mRelativeTitle = (RelativeLayout) titleView.findViewById(R.id.browser_titleBar);
		titleLayout = (LinearLayout) titleView.findViewById(R.id.browser_title);
		leftText = (TextView) titleView.findViewById(R.id.browser_left_text);
		rightText = (TextView) titleView.findViewById(R.id.browser_right_text);
		mLeftLinear = (LinearLayout) titleView.findViewById(R.id.browser_left);
		mRightLinear = (LinearLayout) titleView.findViewById(R.id.browser_right);
		mTitleLinear = (LinearLayout) titleView.findViewById(R.id.browser_title);
		//parser default color
		parserDefaultColor(param);
		//parser title
		if(param.containsKey("title")){
			parseTitleInfo(param);
			setTitleClick();
		}
		//parser left
		leftText.setVisibility(View.VISIBLE);
		parseLeftInfo(param);
		LinearLayout mLeftBt=(LinearLayout) titleView.findViewById(R.id.browser_left);
		mLeftBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.onBackPressed();
			}
		});
		//parser right
		parseRightInfo(param);
		LinearLayout mRightBt=(LinearLayout) titleView.findViewById(R.id.browser_right);
		mRightBt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads rightAction when clicked, so a later refresh changes what this same
				// handler sends.
				rightClick(rightAction);
			}
		});
	}

	@Override
	public View getTitleView() {
		return titleView;
	}

	@Override
	public void refresh(JSONObject param) {
		// Expects the new description under "data"; if it is missing, the containsKey calls below
		// throw.
		JSONObject value = param.getJSONObject("data");
		parserDefaultColor(value);
		if(value.containsKey("title")){
			parseTitleInfo(value);
			setTitleClick();
		}else{
			// Unlike setParam, refresh hides the title and arrow when "title" is absent and hides
			// the right part when "right" is absent, while an absent "left" leaves the left part
			// as it was.
			titleText.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.INVISIBLE);
		}
		if(value.containsKey("left")){
			parseLeftInfo(value);
		}
		if(value.containsKey("right")){
			parseRightInfo(value);
		}else{
			rightText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setTitleListener(TitleListener l) {
		this.listener = l;
	}

	@Override
	public void setVisibility(String button, int visibility) {
		if("left".equals(button)){
			leftText.setVisibility(visibility);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}

	//if json has a key named "color" then set backGround and text color 
	private void parserDefaultColor(JSONObject param){
		// A bad color object is logged and the rest of the setup goes on.
		try{
			if(param!=null&&param.containsKey("color")){
				JSONObject json=param.getJSONObject("color");
				ParserColorUtil.setBackGroundColor(json, mRelativeTitle);
				ParserColorUtil.setTextColor(json, leftText);
				ParserColorUtil.setTextColor(json, rightText);
				ParserColorUtil.setTextColor(json, titleText);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void parseTitleInfo(JSONObject param){
		JSONObject title=param.getJSONObject("title");
		try{
			if(title.containsKey("color")){
				JSONObject json=title.getJSONObject("color");
				ParserColorUtil.setTextAndBackColor(json, titleText, mTitleLinear);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Text changes only when "style" is present; "location" shows the arrow and any other
		// style hides it, e.g. {"style":"plain","text":"Home"} shows "Home" without the arrow.
		if(title.containsKey("style")){
			if (title.getString("style").equalsIgnoreCase("location")) {
				arrow.setVisibility(View.VISIBLE);
			}else{
				arrow.setVisibility(View.GONE);
			}
			String titleTextString = title.getString("text");
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(titleTextString);
		}
	}
	
	private void setTitleClick() {
		// Each call replaces the previous click listener rather than adding one.
		titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				titleClick();
			}
		});
	}
	
	private void parseLeftInfo(JSONObject param){
		if(param.containsKey("left")){
			JSONObject left=param.getJSONObject("left");
			try{
				if(left.containsKey("color")){
					JSONObject json=left.getJSONObject("color");
					ParserColorUtil.setTextAndBackColor(json, leftText, mLeftLinear);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// "text" sets the given text at 16dp; "icon" switches to the icon typeface at the
			// dimension size; any other style keeps the previous content.
			String styleString = left.getString("style");
			if ("text".equalsIgnoreCase(styleString)) {
				String textString = left.getString("text");
				leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				leftText.setText(textString);
			} else if ("icon".equalsIgnoreCase(styleString)) {
				leftText.setTypeface(this.mTypeface);
				String textString = left.getString("icon");
				leftText.setText(textString);
				final Resources res = ProjectManager.getInstance().getContext()
						.getResources();
				leftText.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						res.getDimension(R.dimen.atom_browser_title_icon_size));
			}
		}else{
			// Without a "left" key the default glyph is drawn in the icon typeface.
			leftText.setTypeface(this.mTypeface);
			leftText.setText("\uF07D");
			final Resources res = ProjectManager.getInstance().getContext()
					.getResources();
			leftText.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					res.getDimension(R.dimen.atom_browser_title_icon_size));
		}
	}
	
	private void parseRightInfo(JSONObject param){
		if(param.containsKey("right")){
			JSONObject right=param.getJSONObject("right");
			String styleString = right.getString("style");
			rightText.setVisibility(View.VISIBLE);
			try{
				if(right.containsKey("color")){
					JSONObject json=right.getJSONObject("color");
					ParserColorUtil.setTextAndBackColor(json, rightText, mRightLinear);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reset before the style checks, so a right part without "action" reports "right";
			// e.g. {"style":"icon","icon":"x","action":"share"} makes a click send
			// {"button":"share"}. "action" is read only for icon style.
			rightAction = "right";
			if ("text".equalsIgnoreCase(styleString)) {
				String textString = right.getString("text");
				rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				rightText.setText(textString);
			} else if ("icon".equalsIgnoreCase(styleString)) {
				rightText.setTypeface(mTypeface);
				String textString = right.getString("icon");
				rightText.setText(textString);
				final Resources res = ProjectManager.getInstance().getContext().getResources();
				rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,res.getDimension(R.dimen.atom_browser_title_icon_size));
				// Applies only to icon style and only when ParserColorUtil accepts the string,
				// overriding any text color set above.
				if(right.containsKey("foregroundColor")){
					String color = right.getString("foregroundColor");
					if(ParserColorUtil.isColorTrue(color)){
						rightText.setTextColor(ParserColorUtil.getColorInt(color));
					}
				}
				if(right.containsKey("action")){
					rightAction = right.getString("action");
				}
			}
		}else{
			// INVISIBLE keeps the button's space in the layout.
			rightText.setVisibility(View.INVISIBLE);
		}
	}


	private void titleClick() {
		JSONObject param = new JSONObject();
		try {
			param.put("button", "title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Without a listener the click is dropped.
		if (listener != null) {
			listener.onClick(param);
		}
	}
	
	private void rightClick(String action){
		// Built like the title click, but "button" carries the action passed in.
		JSONObject param = new JSONObject();
		try {
			param.put("button", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onClick(param);
		}
	}
	
}
