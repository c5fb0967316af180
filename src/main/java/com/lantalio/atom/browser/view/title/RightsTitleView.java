/*
 * Shows a title bar with one left label and up to two right labels, all driven by a JSON
 * navigation config. setParam inflates the layout, caches the child views, applies colours, parses
 * the left and right entries and wires the clicks. The left area calls the activity's
 * onBackPressed, and each right label reports its stored name to the TitleListener as {"button":
 * name}. refresh re-applies the same parsing to the "data" part of its argument. setParam must run
 * first, because every view field is null until then.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.R;
import com.lantalio.hy.ProjectManager;

public class RightsTitleView implements ITitleView{
    private View titleView=null;
    private Typeface mTypeface=null;
    private TextView leftText=null;
    private RelativeLayout mRelativeTitle;
    private TextView rightText=null;
    private TextView rightText2=null;
    private String leftButtonName="left";
    /**
     * Both right-label names are read when a click happens, so a refresh that renames a button
     * changes what its next click reports.
     */
    private String rightName="";
    private String rightName2="";
    private LinearLayout mLeftLinear;
    private LinearLayout mRightLinear;
    /**
     * While this is null, right-label clicks are dropped.
     */
    private TitleListener listener=null;
    
    @Override
    public void setParam(Activity activity, JSONObject naviJSO,Typeface mTypeface){
        this.mTypeface=mTypeface;
        
        // The layout is inflated with no parent; callers attach it through getTitleView.
        titleView = LayoutInflater.from(activity).inflate(R.layout.atom_browser_layout_title_rights, null);
        leftText = (TextView) titleView.findViewById(R.id.browser_left_text);
        leftText.setVisibility(View.VISIBLE);
        mRelativeTitle = (RelativeLayout)titleView.findViewById(R.id.browser_titleBar);
        rightText = (TextView) titleView.findViewById(R.id.browser_right_text);
        rightText2 = (TextView) titleView.findViewById(R.id.browser_right_text2);
        mLeftLinear=(LinearLayout)titleView.findViewById(R.id.browser_left);
        mRightLinear=(LinearLayout)titleView.findViewById(R.id.browser_right);
        
        // Bar-wide colours go first, so a per-entry "color" applied in parseLeftInfo or
        // parseRightInfo overrides them on that label.
        parserDefaultColor(naviJSO);
        
        //////////左边操作
        try {
            // Each side is parsed inside its own try, so a malformed side still lets the click
            // listeners be wired. For example, a null naviJSO throws here, the exception is
            // printed, and the left label keeps its layout defaults.
            parseLeftInfo(naviJSO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
      //点击左边事件
        LinearLayout back = (LinearLayout) titleView.findViewById(R.id.browser_left);
        // The back action goes straight to the activity and never through the listener.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        
        ////////右边操作
        try {
            parseRightInfo(naviJSO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name=rightName;
                rightClick(name);
            }
        });
        rightText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name=rightName2;
                rightClick(name);
            }
        });
        
        
    }
    
    @Override
    public View getTitleView() {
        return titleView;
    }
    
    
    @Override
    public void refresh(JSONObject paramsJSO) {
        // refresh expects its config wrapped in "data". A missing "left" leaves the left label as
        // it was, with no reset to the default glyph.
        JSONObject naviJSO=paramsJSO.getJSONObject("data");
        parserDefaultColor(naviJSO);
        if(naviJSO.containsKey("left")){
            parseLeftInfo(naviJSO);
        }
        if(naviJSO.containsKey("right")){
            parseRightInfo(naviJSO);
        }else{
            // Without "right", both right labels are hidden, which is the same starting state
            // parseRightInfo sets up.
            rightText.setVisibility(View.INVISIBLE);
            rightText2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTitleListener(TitleListener l) {
        this.listener=l;
        
    }
    
    /**
     * This method does nothing, so a per-position visibility change has no effect on this view.
     */
    @Override
    public void setVisibility(String position, int visi) {
        //无效接口
    }
    
    @Override
    public void setVisibility(int visi) {
        titleView.setVisibility(visi);
    }
    
    
    private void parserDefaultColor(JSONObject naviJSO){
        try {
            // One "color" object sets the bar background and the text colour of all three labels.
            if(naviJSO!=null&&naviJSO.containsKey("color")){
                JSONObject object = naviJSO.getJSONObject("color");
                ParserColorUtil.setBackGroundColor(object, mRelativeTitle);
                ParserColorUtil.setTextColor(object, leftText);
                ParserColorUtil.setTextColor(object, rightText);
                ParserColorUtil.setTextColor(object, rightText2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    private void parseLeftInfo(JSONObject naviJSO){
        if(naviJSO.containsKey("left")){
            // "left" is read as an array, and only its first element is used.
            JSONArray arr=naviJSO.getJSONArray("left");
            JSONObject jsonObject2=arr.getJSONObject(0);
            try {
                if(jsonObject2.containsKey("color")){
                    JSONObject object = jsonObject2.getJSONObject("color");
                    ParserColorUtil.setTextAndBackColor(object, leftText, mLeftLinear);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            
            String style=jsonObject2.getString("style");
            // A text-style left button uses a fixed size of 16dip, unlike the dimension resource
            // used for icons.
            if("text".equalsIgnoreCase(style)){
                String text=jsonObject2.getString("text");
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                leftText.setText(text);
            }else if("icon".equalsIgnoreCase(style)){
                leftText.setTypeface(mTypeface);
                String leftButton=jsonObject2.getString("icon");
                if(!TextUtils.isEmpty(leftButton)){
                    // This one icon value is shown as a drawable background instead of a glyph.
                    // Any other non-empty value is drawn as a glyph in the icon typeface.
                    if(leftButton.equals("\uf07d")){
                        leftText.setBackgroundResource(R.drawable.atom_browser_title_back);
                    }else{
                        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(
                                R.dimen.atom_browser_title_icon_size));
                        leftText.setText(leftButton);
                    }
                }else{
                    // An empty icon falls back to the same glyph as the no-"left" case.
                    leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(
                            R.dimen.atom_browser_title_icon_size));
                    leftText.setText("\uf07d");
                }
            }
            // The stored left name is replaced only when the entry supplies a non-empty name.
            String leftBtnName=jsonObject2.getString("name");
            if(!TextUtils.isEmpty(leftBtnName)){
                leftButtonName=leftBtnName;
            }
        }else{
            leftText.setTypeface(mTypeface);
            leftText.setText("\uf07d");
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(
                    R.dimen.atom_browser_title_icon_size));
            
        }
    }
    private void parseRightInfo(JSONObject naviJSO){
        // Both labels are hidden first, so arrays with 0 entries or 3 or more entries leave them
        // hidden.
        rightText.setVisibility(View.INVISIBLE);
        rightText2.setVisibility(View.INVISIBLE);
        JSONArray right=naviJSO.getJSONArray("right");
        int rightSize=right.size();
        if(rightSize==1||rightSize==2){
            
            JSONObject jsonObject2=right.getJSONObject(0);
            try {
                if(jsonObject2.containsKey("color")){
                    JSONObject object = jsonObject2.getJSONObject("color");
                    // The entry's colour is applied to both the text and the background of the
                    // same label.
                    ParserColorUtil.setTextAndBackColor(object, rightText,rightText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String style=jsonObject2.getString("style");
            rightText.setVisibility(View.VISIBLE);
            // A missing name defaults to "right", so two unnamed buttons both report "right" when
            // clicked.
            String rightName=jsonObject2.getString("name");
            if(TextUtils.isEmpty(rightName)){
                rightName="right";
            }
            this.rightName=rightName;
            if("text".equalsIgnoreCase(style)){
                String text=jsonObject2.getString("text");
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                        .getDimension(R.dimen.pub_hy_title_text_size));
                rightText.setText(text);
            }else if("icon".equalsIgnoreCase(style)){
                rightText.setTypeface(mTypeface);
                String icon=jsonObject2.getString("icon");
                // For a button named "favourite", two specific icon values choose on/off
                // drawables. Any other icon value sets neither text nor background.
                if("favourite".equals(rightName)){
                    if("\uf066".equals(icon)){
                        rightText.setBackgroundResource(R.drawable.atom_browser_icon_favorite_off);
                    }else if("\uf035".equals(icon)){
                        rightText.setBackgroundResource(R.drawable.atom_browser_icon_favorite_on);
                    }
                }else{
                    rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ProjectManager.getInstance().getContext().getResources()
                            .getDimension(R.dimen.pub_hy_title_icon_size));
                    rightText.setText(icon);
                }
            }
            
            // The second label is filled only when the array holds exactly two entries.
            if(rightSize==2){
                rightText2.setVisibility(View.VISIBLE);
                JSONObject jsonObject22=right.getJSONObject(1);
                try {
                    if(jsonObject22.containsKey("color")){
                        JSONObject object = jsonObject22.getJSONObject("color");
                        ParserColorUtil.setTextAndBackColor(object, rightText2,rightText2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                String style2=jsonObject22.getString("style");
                String rightName2=jsonObject22.getString("name");
                if(TextUtils.isEmpty(rightName2)){
                    rightName2="right";
                }
                this.rightName2=rightName2;
                if("text".equalsIgnoreCase(style2)){
                    String text=jsonObject22.getString("text");
                    rightText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                            .getDimension(R.dimen.pub_hy_title_text_size));
                    rightText2.setText(text);
                }else if("icon".equalsIgnoreCase(style2)){
                    rightText2.setTypeface(mTypeface);
                    String icon2=jsonObject22.getString("icon");
                    // A button named "share" always gets the share drawable, whatever its icon
                    // value is.
                    if("share".equals(rightName2)){
                        rightText2.setBackgroundResource(R.drawable.atom_browser_icon_share);
                    }else{
                        rightText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                                .getDimension(R.dimen.pub_hy_title_icon_size));
                        rightText2.setText(icon2);
                }
                    
                }
            }
        }
        
    }
    
    /**
     * Wraps the button name as {"button": from}; for example, a click on "favourite" delivers
     * {"button":"favourite"} to the listener.
     */
    private void rightClick(String from){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(listener!=null)
            listener.onClick(jsonObject);
    }
}
