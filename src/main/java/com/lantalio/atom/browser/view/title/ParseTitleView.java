/*
 * Builds the title bar view for a page from a JSON config and returns it, or null when no bar
 * should be shown. It first loads the icon typeface, then offers the config to each class
 * registered with CustomTitleManager by reflectively calling that class's static
 * match(JSONObject). The first class that accepts is instantiated and returned. Otherwise the
 * "type" field picks a built-in view, and most of these views receive only the "navigation"
 * sub-object together with the typeface.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.atom.browser.util.Typefaces;

import java.lang.reflect.Method;

public class ParseTitleView {
    
    private Typeface myTypeface=null;
    /**
     * Only the "browser" type reads this; when the no-arg constructor is used it stays null, so
     * that type yields null.
     */
    private HyView hyView = null; 

    public ParseTitleView(){
    }
    
    public ParseTitleView(HyView hyView){
        this.hyView  = hyView;
    }
    
    public ITitleView start(final Activity activity,JSONObject jsonObject){
        // The typeface is reloaded on every start call and handed to every view built below.
        myTypeface = Typefaces.get(activity.getApplicationContext(), "fonts/atom_browser-app.ttf");
        
        ITitleView titleView = null;
        // Custom title views registered via CustomTitleManager take precedence when their static match() accepts the config
        for (Class title : CustomTitleManager.getInstance().getTitleList()) {
        	try {
        		Method m = title.getMethod("match", JSONObject.class);
        		// match must be a public static method taking a JSONObject, because it is invoked
        		// with a null receiver. A missing method, a null result or a failed instantiation
        		// is caught and printed, and the loop moves on to the next registered class.
        		Boolean ret = (Boolean)m.invoke(null,jsonObject);
        		if(ret) {
                    titleView = (ITitleView)title.newInstance();
                    // Custom views receive the whole config, not just its "navigation" part.
                    titleView.setParam(activity, jsonObject, myTypeface);
        			return titleView;
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
        String type=jsonObject.getString("type");
        // A missing or empty "type" is treated as "navibar-normal".
        if(TextUtils.isEmpty(type))
            type="navibar-normal";
        if("navibar-none".equals(type)){
            // NonTitleView is returned without setParam being called.
            titleView = new NonTitleView();
            
        }else if("navibar-normal".equals(type)){
            JSONObject naviJSO = jsonObject.getJSONObject("navigation");
            if(naviJSO == null) {
                return null;
            }
            if(naviJSO.containsKey("title")){
                JSONObject title=naviJSO.getJSONObject("title");
                if(title.containsKey("style")){
                    // A "segment" style, compared case-insensitively, picks SegmentTitleView. Any
                    // other style, a missing style or a missing title gives NormalTitleView.
                    if(title.getString("style").equalsIgnoreCase("segment")){
                        titleView = new SegmentTitleView();
                    } else {
                        titleView = new NormalTitleView();
                    }
                } else { // 没有style这个key，走正常流程
                    titleView = new NormalTitleView();
                }
                
            }else{
                titleView = new NormalTitleView();
            }
            titleView.setParam(activity, naviJSO, myTypeface);
            
        }else if("full-transparent".equals(type)){
            // This type returns null, as do unrecognised types.
            titleView = null;
        }else if("navibar-transparent".equals(type)){
            titleView = new RightsTitleView();
            titleView.setParam(activity, jsonObject.getJSONObject("navigation"), myTypeface);
            
        }else if("browser".equals(type)){
            if(hyView !=null){
                titleView = new BrowserTitle(hyView);
                // BrowserTitle is configured with a null config and relies on hyView instead.
                titleView.setParam(activity, null, myTypeface);
            }
        }
        
        return titleView;
    }
    
    public ITitleView start(final Activity activity){
        // The default config has no "type", so it goes through the "navibar-normal" branch.
        return start(activity, getDefaultTitleInfo());
    }
    
    /**
     * Builds the config shown in the comment below; here "left" is a single object rather than an
     * array.
     */
    private JSONObject getDefaultTitleInfo(){
        JSONObject defaultTitleInfo = new JSONObject();
        // {"navigation":{"left":{"style":"icon","icon":"\uf07d"}}}
        try {
            JSONObject middleInfo = new JSONObject();
            middleInfo.put("style", "icon");
            middleInfo.put("icon","\uf07d");
            
            JSONObject navigationInfo =  new JSONObject();
            navigationInfo.put("left", middleInfo);
            defaultTitleInfo.put("navigation", navigationInfo);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultTitleInfo; 
    }
}
