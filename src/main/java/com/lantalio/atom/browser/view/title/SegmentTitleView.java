/*
 * Builds and updates a browser title bar from JSON: a left button, a right button and a segmented
 * radio-button control in the middle. setParam must run first, because it inflates the layout and
 * fills the activity, typeface and size fields that every later call reads. setParam and refresh
 * follow the same path: bar colours, then the left, centre and right parts. Each part is parsed in
 * its own try block. Taps on any part are turned into a JSON object holding the item's name and
 * handed to the single TitleListener, if one is set.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.R;
import com.lantalio.atom.browser.util.DrawableUtil;
import com.lantalio.hy.ProjectManager;

public class SegmentTitleView implements ITitleView {

    /**
     * Root of the inflated layout; it stays null until setParam runs.
     */
    private View titleView = null;
    private TextView leftText = null;
    private TextView rightText = null;
    /**
     * Holds the segment buttons, which parseTitleInfo rebuilds; its own background shows through
     * the gaps between them.
     */
    private RadioGroup group = null;
    /**
     * Receives the name-only JSON that itemClick builds; while it is null, taps are dropped.
     */
    private TitleListener listener = null;
    /**
     * Applied only to parts whose style is "icon", so icon glyphs and the default left glyph
     * render from this font.
     */
    private Typeface typeface = null;
    private Activity activity = null;
    private RelativeLayout titleBarLayout = null;
    /**
     * Text colour from resources, applied to both side buttons before the JSON colours are parsed.
     */
    private int textColor = -1;

    private LinearLayout mLeftLinear, mRightLinear;
    /**
     * Both stay at -1 until setParam converts them to pixels; the segment builders read them, so
     * they need setParam first.
     */
    private int cornerRadius = -1;
    private int strokeWidth = -1;

    /**
     * Initial setup: converts sizes, inflates and looks up the views, sets default colours and
     * then applies the JSON. It does not attach titleView to any parent; callers take it from
     * getTitleView.
     */
    @Override
    public void setParam(Activity activity, JSONObject jo,
            Typeface typeface) {
        this.typeface = typeface;
        this.activity = activity;
        // 转化为Dip
        cornerRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                activity.getResources().getDisplayMetrics());
        // The int casts truncate. For example, at density 1.5 the 4dp radius gives 6px and the 1dp
        // stroke gives 1.5, stored as 1. At density 0.75 the stroke becomes 0.
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1,
                activity.getResources().getDisplayMetrics());

        titleView = LayoutInflater.from(activity).inflate(
                R.layout.atom_browser_layout_title_segment, null);
        titleBarLayout = (RelativeLayout) titleView
                .findViewById(R.id.browser_titleBar);
        leftText = (TextView) titleView.findViewById(R.id.browser_left_text);
        rightText = (TextView) titleView.findViewById(R.id.browser_right_text);
        mLeftLinear = (LinearLayout) titleView.findViewById(R.id.browser_left);
        mRightLinear = (LinearLayout) titleView.findViewById(R.id.browser_right);
        group = (RadioGroup) titleView.findViewById(R.id.browser_rg);

        // Starting background of the segment group: a white rounded rectangle. parseTitleInfo
        // replaces it only when a valid selected background colour is given.
        GradientDrawable d = DrawableUtil.getCornerGradientDrawable(
                Color.WHITE, this.cornerRadius);
        group.setBackgroundDrawable(d);
        textColor = activity.getResources().getColor(
                R.color.atom_browser_text_color);

        // Resource colours are set before parserDefaultColor so that a "color" block in the JSON
        // can override them.
        leftText.setTextColor(textColor);
        rightText.setTextColor(textColor);
        parserDefaultColor(jo);
        // The three parts are parsed in separate try blocks. For example, a missing "style" in
        // "left" does not stop the title segments or the right button from being built.
        try {
            // 解析左边按钮信息
            parseLeftInfo(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 解析中间标题信息
            parseTitleInfo(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 解析右边按钮信息
            parseRightInfo(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: parserDefaultColor
     * @Description: 解析标题栏中默认颜色
     */
    private void parserDefaultColor(JSONObject jo) {
        try {
            // Unlike the three part parsers, this one accepts a null jo and then does nothing. Any
            // exception from the colour helpers is also caught here.
            if (jo != null && jo.containsKey("color")) {
                JSONObject sg = jo.getJSONObject("color");
                // 设置背景
                ParserColorUtil.setBackGroundColor(sg, titleBarLayout);
                // 设置两边的文字
                ParserColorUtil.setTextColor(sg, leftText);
                ParserColorUtil.setTextColor(sg, rightText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the first segment. It has rounded left-side backgrounds for the normal and checked
     * states, and a text colour list chosen by checked state. Weight 1 with MATCH_PARENT width
     * makes all segments share the group width equally.
     */
    private RadioButton getLeftRadioButtonStyle(Activity activity,
            int backgroundColorNormal, int backgroundColorSelected,
            int textColorNormal, int textColorSelected) {
        RadioButton rb = null;
        rb = new RadioButton(new ContextThemeWrapper(activity,
                R.style.atom_browser_ios7Style_TabLeft), null, 0);
        rb.setSingleLine();
        android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(
                android.widget.RadioGroup.LayoutParams.MATCH_PARENT,
                android.widget.RadioGroup.LayoutParams.WRAP_CONTENT, 1);
        // A stroke-wide margin on every side leaves a thin band of the group background around the
        // first button.
        params.setMargins(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        rb.setLayoutParams(params);
        GradientDrawable bgNormal = DrawableUtil.getLeftGradientDrawable(
                backgroundColorNormal, cornerRadius);
        GradientDrawable bgSelected = DrawableUtil.getLeftGradientDrawable(
                backgroundColorSelected, cornerRadius);
        StateListDrawable sd = DrawableUtil.getStateListDrawable(bgSelected,
                bgNormal);
        rb.setBackgroundDrawable(sd);
        rb.setTextColor(DrawableUtil.getColorStateList(textColorSelected,
                textColorNormal));
        return rb;
    }

    /**
     * Builds a middle segment. Its backgrounds take no radius, unlike the end segments, and it
     * uses the centre tab style.
     */
    private RadioButton getCenterRadioButtonStyle(Activity activity,
            int backgroundColorNormal, int backgroundColorSelected,
            int textColorNormal, int textColorSelected) {
        RadioButton rb = null;
        rb = new RadioButton(new ContextThemeWrapper(activity,
                R.style.atom_browser_ios7Style_TabCenter), null, 0);
        rb.setSingleLine();
        android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(
                android.widget.RadioGroup.LayoutParams.MATCH_PARENT,
                android.widget.RadioGroup.LayoutParams.WRAP_CONTENT, 1);
        // There is no left margin, because the button to its left already has a right margin, so
        // neighbours are separated by a single stroke width rather than two.
        params.setMargins(0, strokeWidth, strokeWidth, strokeWidth);
        rb.setLayoutParams(params);
        GradientDrawable bgNormal = DrawableUtil
                .getCenterGradientDrawable(backgroundColorNormal);
        GradientDrawable bgSelected = DrawableUtil
                .getCenterGradientDrawable(backgroundColorSelected);
        StateListDrawable sd = DrawableUtil.getStateListDrawable(bgSelected,
                bgNormal);
        rb.setBackgroundDrawable(sd);
        rb.setTextColor(DrawableUtil.getColorStateList(textColorSelected,
                textColorNormal));
        return rb;
    }

    /**
     * Builds the last segment with rounded right-side backgrounds. Its margins match the centre
     * segment for the same reason.
     */
    private RadioButton getRightRadioButtonStyle(Activity activity,
            int backgroundColorNormal, int backgroundColorSelected,
            int textColorNormal, int textColorSelected) {
        RadioButton rb = null;
        rb = new RadioButton(new ContextThemeWrapper(activity,
                R.style.atom_browser_ios7Style_TabRight), null, 0);
        rb.setSingleLine();
        android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(
                android.widget.RadioGroup.LayoutParams.MATCH_PARENT,
                android.widget.RadioGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(0, strokeWidth, strokeWidth, strokeWidth);
        rb.setLayoutParams(params);
        GradientDrawable bgNormal = DrawableUtil.getRightGradientDrawable(
                backgroundColorNormal, cornerRadius);
        GradientDrawable bgSelected = DrawableUtil.getRightGradientDrawable(
                backgroundColorSelected, cornerRadius);
        StateListDrawable sd = DrawableUtil.getStateListDrawable(bgSelected,
                bgNormal);
        rb.setBackgroundDrawable(sd);
        rb.setTextColor(DrawableUtil.getColorStateList(textColorSelected,
                textColorNormal));
        return rb;
    }

    /**
     * @Title: itemClick
     * @Description: 设置Item点击事件
     * @param name
     */
    private void itemClick(String name) {
        // Each click source calls this with the name it captured when it was built. The listener
        // is looked up at click time, so a listener set later still gets the event.
        JSONObject json = new JSONObject();
        json.put("name", name);
        if (listener != null) {
            listener.onClick(json);
        }
    }

    @Override
    public View getTitleView() {
        // Returns null if setParam has not run yet.
        return titleView;
    }

    @Override
    public void refresh(JSONObject json) {
        // Reads colours and parts from the "data" child, not from the top level as setParam does.
        // Settings not named again, such as earlier colours or the group background, stay from
        // earlier calls.
        JSONObject jo = json.getJSONObject("data");
        parserDefaultColor(jo);
        try {
            // 解析左边按钮信息
            parseLeftInfo(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 解析中间标题信息
            parseTitleInfo(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 解析右边按钮信息
            parseRightInfo(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitleListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(String tag, int visible) {
    }

    @Override
    public void setVisibility(int visible) {
        // Hides or shows the whole bar; it needs setParam to have inflated titleView first.
        titleView.setVisibility(visible);
    }


    /**
     * @Title: parseTitleInfo
     * @Description: 解析标题栏中间的内容
     */
    private void parseTitleInfo(JSONObject jo) {
        // Defaults for the segments: a blue normal background and blue checked text.
        // selectedBackColor and normalTextColor default to -1, which as an ARGB int is opaque
        // white.
        int normalBackColor = activity.getResources().getColor(
                R.color.atom_browser_button_blue_normal);
        int selectedBackColor = -1;
        int normalTextColor = -1;
        int selectedTextColor = activity.getResources().getColor(
                R.color.atom_browser_button_blue_normal);
        // With no "title" key the existing segments and group background are left unchanged.
        if (jo.containsKey("title")) {
            JSONObject title_info = jo.getJSONObject("title");
            try {
                if (title_info.containsKey("color")) {
                    JSONObject sg_info = title_info.getJSONObject("color");
                    if (sg_info.containsKey("backgroundColor")) {
                        JSONObject bac_color = sg_info
                                .getJSONObject("backgroundColor");
                        if (bac_color.containsKey("normal")) {
                            String normal_color = bac_color.getString("normal");
                            if (ParserColorUtil.isColorTrue(normal_color)) {
                                normalBackColor = ParserColorUtil
                                        .getColorInt(normal_color);
                            }
                        }
                        if (bac_color.containsKey("selected")) {
                            String selected_color = bac_color
                                    .getString("selected");
                            if (ParserColorUtil.isColorTrue(selected_color)) {
                                selectedBackColor = ParserColorUtil
                                        .getColorInt(selected_color);
                                // The checked colour also becomes the group's background, which is
                                // what shows in the stroke-wide gaps around the buttons.
                                GradientDrawable selected_bg = DrawableUtil
                                        .getCornerGradientDrawable(
                                                selectedBackColor,
                                                cornerRadius);
                                group.setBackgroundDrawable(selected_bg);
                            }
                        }

                    }
                    if (sg_info.containsKey("textColor")) {
                        JSONObject text_color = sg_info
                                .getJSONObject("textColor");
                        if (text_color.containsKey("normal")) {
                            String normal_color = text_color
                                    .getString("normal");
                            if (ParserColorUtil.isColorTrue(normal_color)) {
                                normalTextColor = ParserColorUtil
                                        .getColorInt(normal_color);
                            }
                        }
                        if (text_color.containsKey("selected")) {
                            String selected_color = text_color
                                    .getString("selected");
                            if (ParserColorUtil.isColorTrue(selected_color)) {
                                selectedTextColor = ParserColorUtil
                                        .getColorInt(selected_color);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing "segments" array leaves the current buttons in place.
            JSONArray segments = title_info.getJSONArray("segments");
            if (segments != null) {
                // The group is cleared before the size is checked, so an array with zero or one
                // entry leaves the control empty.
                group.clearCheck();
                group.removeAllViews();
                int size = segments.size();
                RadioButton selectedRb = null;
                if (size >= 2) {
                    // 目前只响应2个以上的按钮
                    for (int i = 0; i < size; i++) {
                        RadioButton rb = null;
                        // Position picks the shape. With 3 segments, index 0 is left, 1 is centre
                        // and 2 is right; with 2 segments, index 0 is left and 1 is right, with no
                        // centre.
                        if (i == 0) {
                            rb = getLeftRadioButtonStyle(activity,
                                    normalBackColor, selectedBackColor,
                                    normalTextColor, selectedTextColor);
                        } else if (i == size - 1) {
                            rb = getRightRadioButtonStyle(activity,
                                    normalBackColor, selectedBackColor,
                                    normalTextColor, selectedTextColor);
                        } else {
                            rb = getCenterRadioButtonStyle(activity,
                                    normalBackColor, selectedBackColor,
                                    normalTextColor, selectedTextColor);
                        }
                        JSONObject segmentsIndex = segments.getJSONObject(i);
                        // A style other than "text" or "icon" gives a button with no text, but it
                        // is still added and clickable.
                        String styleStr = segmentsIndex.getString("style");
                        if (styleStr.equalsIgnoreCase("text")) {
                            String text = segmentsIndex.getString("text");
                            rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            rb.setSingleLine();
                            rb.setText(text);
                        } else if (styleStr.equalsIgnoreCase("icon")) {
                            rb.setTypeface(typeface);
                            String text = segmentsIndex.getString("icon");
                            rb.setText(text);
                        }
                        // The name is captured per button, so each click reports its own segment's
                        // name.
                        final String name = segmentsIndex.getString("name");
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClick(name);
                            }
                        });
                        // If several segments are marked isChecked, the last one wins, because
                        // selectedRb is overwritten on each match.
                        if (segmentsIndex.containsKey("isChecked")
                                && segmentsIndex.getBoolean("isChecked")) {
                            selectedRb = rb;
                        }
                        group.addView(rb);
                    }
                    // Only the chosen button gets this fixed id, so group.check can select it by
                    // id. If none is marked, nothing is checked after the rebuild.
                    int checkedId = R.id.atom_browser_header_segment_checeked;
                    if (selectedRb != null) {
                        selectedRb.setId(checkedId);
                        group.check(checkedId);
                    }
                }
            }
        }

    }

    /**
     * @Title: parseLeftInfo
     * @Description: 解析左边按钮信息
     * @param jo
     */
    private void parseLeftInfo(JSONObject jo) {
        // With a "left" object, applies its colours, content, visibility and click handler.
        // Without one, it shows a fixed glyph in the icon typeface.
        if (jo.containsKey("left")) {
            JSONObject left_info = jo.getJSONObject("left");
            try {
                if (left_info.containsKey("color")) {
                    JSONObject sg_color = left_info.getJSONObject("color");
                    ParserColorUtil.setTextAndBackColor(sg_color, leftText,
                            mLeftLinear);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing style gives null here; neither branch matches, so the previous text and
            // size stay while the button is still shown and clickable.
            String styleStr = left_info.getString("style");
            if ("text".equalsIgnoreCase(styleStr)) {
                String text = left_info.getString("text");
                // Text uses 18dp, while icons use a dimension resource read in pixels from the
                // context held by ProjectManager.
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                leftText.setText(text);
            } else if ("icon".equalsIgnoreCase(styleStr)) {
                leftText.setTypeface(typeface);
                String text = left_info.getString("icon");
                leftText.setText(text);
                leftText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ProjectManager.getInstance().getContext()
                                .getResources()
                                .getDimension(
                                        R.dimen.atom_browser_title_icon_size));
            }
            leftText.setVisibility(View.VISIBLE);
            // Falls back to "left" so the listener always gets a name.
            final String name = left_info.containsKey("name") ? left_info
                    .getString("name") : "left";
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(name);
                }
            });
        } else {
            // This path sets no click handler and no text size, so any handler and size from an
            // earlier call remain.
            leftText.setTypeface(typeface);
            leftText.setText("\uf07d");
            leftText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * @Title: parseRightInfo
     * @Description: 解析右边按钮信息
     * @param jo
     */
    private void parseRightInfo(JSONObject jo) {
        // Same flow as the left side, except that a missing "right" hides the button and a
        // foregroundColor can recolour the icon.
        if (jo.containsKey("right")) {
            JSONObject right_info = jo.getJSONObject("right");
            try {
                if (right_info.containsKey("color")) {
                    JSONObject sg_color = right_info.getJSONObject("color");
                    ParserColorUtil.setTextAndBackColor(sg_color, rightText,
                            mRightLinear);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String styleStr = right_info.getString("style");
            // Visibility is restored before the style is read, so a button hidden by an earlier
            // call without "right" reappears.
            rightText.setVisibility(View.VISIBLE);
            if ("text".equalsIgnoreCase(styleStr)) {
                String text = right_info.getString("text");
                // Right-side text is 16dp, two less than the left side's 18dp.
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                rightText.setText(text);
            } else if ("icon".equalsIgnoreCase(styleStr)) {
                rightText.setTypeface(typeface);
                rightText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ProjectManager.getInstance().getContext()
                                .getResources()
                                .getDimension(
                                        R.dimen.atom_browser_title_icon_size));
                String text = right_info.getString("icon");
                rightText.setText(text);
                // Applied after the colour block, so for icons a valid foregroundColor overrides
                // any text colour set by setTextAndBackColor.
                if (right_info.containsKey("foregroundColor")) {
                    String column = right_info.getString("foregroundColor");
                    if (ParserColorUtil.isColorTrue(column)) {
                        rightText.setTextColor(ParserColorUtil
                                .getColorInt(column));
                    }
                }

            }
            // Falls back to "right" when no name is given.
            final String name = right_info.containsKey("name") ? right_info
                    .getString("name") : "right";
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(name);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the title area
            // does not shift.
            rightText.setVisibility(View.INVISIBLE);
        }
    }

}
