/*
 * Shows a list of selectable items in a panel at the bottom of the screen, over a full-screen
 * backdrop, using two popup windows. show inflates the panel, adds one button per item and an
 * optional cancel button, then shows the backdrop and then the panel. Item clicks, the cancel
 * button, outside touches and the panel's own dismissal all go through dismissQuickActionBar,
 * which closes both popups and reports cancellation to the optional callback. Item ids reach the
 * optional click listener after the popups are closed.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.preference.driver.R;

import java.util.List;

public class QuickSlideBar
{

    private Context                   context;
    private LayoutInflater            inflater;

    /**
     * Full-screen popup kept behind the panel; it holds only an empty layout and the transparent
     * backdrop drawable.
     */
    private PopupWindow               backgroundPopup;
    private PopupWindow               bottomPopup;
    /**
     * Never added to a layout here; it serves only as the view passed to showAtLocation.
     */
    private View                      anchorView;
    private View                      contentView;
    /**
     * Read while show builds the panel, so it must be set before show to add or leave out the
     * cancel button.
     */
    private boolean                   showBack = false;
    private SlideItemClickListener    slideItemClickListener;

    private CancelCallBack            callBack;

    public QuickSlideBar(Context ctx)
    {
        this.context = ctx;
        anchorView = new View(this.context);

        bottomPopup = new PopupWindow(this.context);
        backgroundPopup = new PopupWindow(this.context);

        // Touches outside the panel close both popups and are consumed. They arrive as
        // ACTION_OUTSIDE because show makes the panel outside-touchable.
        bottomPopup.setTouchInterceptor(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    dismissQuickActionBar();
                    return true;
                }
                return false;
            }
        });
        // However the panel is dismissed, this runs the full close path, and that path is where
        // the cancel callback fires.
        bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                dismissQuickActionBar();
            }
        });

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setShowBack(boolean showBack)
    {
        this.showBack = showBack;
    }

    public void show(List<SlideItem> actionItems)
    {
        // Inflated anew on each call, so buttons from an earlier show are not carried over.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.quick_slide_root, null);
        contentView = root;

        ViewGroup rootGroup = root;
        LinearLayout actionsLayout = (LinearLayout) rootGroup.findViewById(R.id.actionsLayout);
        addItemViews(actionsLayout, actionItems);

        backgroundPopup.setWidth(LayoutParams.FILL_PARENT);
        backgroundPopup.setHeight(LayoutParams.FILL_PARENT);
        backgroundPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.full_slide_transparent_bg));
        backgroundPopup.setTouchable(true);
        backgroundPopup.setFocusable(true);

        LinearLayout linearLayout = new LinearLayout(context);
        backgroundPopup.setContentView(linearLayout);
        backgroundPopup.setAnimationStyle(R.style.QuickActionBar_Bg);
        // The backdrop is shown first, so the panel, shown after it, lies on top.
        backgroundPopup.showAtLocation(anchorView, Gravity.TOP, 0, 0);

        applyPopupAnimation();

        bottomPopup.setBackgroundDrawable(new BitmapDrawable());
        bottomPopup.setWidth(LayoutParams.FILL_PARENT);
        bottomPopup.setHeight(LayoutParams.WRAP_CONTENT);
        bottomPopup.setTouchable(true);
        bottomPopup.setFocusable(true);
        bottomPopup.setOutsideTouchable(true);
        bottomPopup.setContentView(contentView);
        bottomPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 在界面Layout中布局选项按钮
     */
    private void addItemViews(ViewGroup viewGroup, List<SlideItem> actionItems)
    {
        // Adds one inflated button per item, in list order; an empty list leaves only the optional
        // cancel button.
        for (SlideItem item : actionItems)
        {
            View view = createItemView(item);
            viewGroup.addView(view);
        }
        if (showBack)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so the cancel button sits 15 px below the items.
            params.setMargins(0, 15, 0, 0);

            View view = createCancelView();
            viewGroup.addView(view, params);
        }
    }

    private View createCancelView()
    {
        ViewGroup layout = (LinearLayout) inflater.inflate(R.layout.quick_slide_item, null);

        TextView btnAll = (TextView) layout.findViewById(R.id.slide_btn);
        String cancelText = context.getString(R.string.cancel);
        SpannableString btnStr = new SpannableString(cancelText);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers the whole cancel text.
        btnStr.setSpan(boldSpan, 0, cancelText.length(), 0);
        btnAll.setText(btnStr);
        btnAll.setGravity(Gravity.CENTER);
        btnAll.setTextColor(context.getResources().getColorStateList(R.color.quick_slide_color_blue_s));
        btnAll.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Cancel only closes the popups; the item click listener is not called.
                dismissQuickActionBar();
            }
        });

        return layout;
    }

    private View createItemView(final SlideItem item)
    {

        ViewGroup layout = (LinearLayout) inflater.inflate(R.layout.quick_slide_item, null);

        TextView btnAll = (TextView) layout.findViewById(R.id.slide_btn);
        btnAll.setText(item.getItemName());

        // Title-style items get no click listener, so tapping them does nothing.
        if (item.getStyle() != SlideItem.STYLE_TITLE)
        {
            btnAll.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // With no listener set, a click does nothing and the popups stay open.
                    if (slideItemClickListener != null)
                    {
                        // Closing takes the same path as cancel, so a set cancel callback runs
                        // before the item id is reported.
                        dismissQuickActionBar();
                        slideItemClickListener.OnSlideItemClicked(item.getItemId());
                    }
                }
            });
        }

        // 设置按钮文字样式

        if (item.getStyle() == SlideItem.STYLE_TITLE)
        {
            // Title style: transparent background and white text at size 18, wrapping to at most
            // two lines.
            btnAll.setBackgroundColor(0x00000000);
            btnAll.setTextSize(18);
            btnAll.setTextColor(context.getResources().getColor(R.color.common_white));
            btnAll.setSingleLine(false);
            btnAll.setMaxLines(2);
        }
        else if (item.getStyle() == SlideItem.STYLE_BLUE)
        {
            // Blue and red styles use color state lists; default and unrecognized styles keep the
            // layout's own look.
            btnAll.setTextColor(context.getResources().getColorStateList(R.color.quick_slide_color_blue_s));
        }
        else if (item.getStyle() == SlideItem.STYLE_RED)
        {
            btnAll.setTextColor(context.getResources().getColorStateList(R.color.quick_slide_color_red_s));
        }

        return layout;
    }

    /**
     * 选项栏的弹出动画
     */
    private void applyPopupAnimation()
    {
        // Set in show before the panel is displayed, so it applies to that showing.
        bottomPopup.setAnimationStyle(R.style.QuickSlideBar_PopupAnimation);

    }

    public void dismissQuickActionBar()
    {
        // The isShowing checks mean a repeated call, such as the one from the dismiss listener,
        // leaves closed popups alone.
        if (backgroundPopup.isShowing())
        {
            backgroundPopup.dismiss();
        }
        if (bottomPopup.isShowing())
        {
            bottomPopup.dismiss();
            // Returning here leaves the cancel callback to the nested call from the panel's
            // dismiss listener, which finds the panel closed and then fires the callback.
            return;
        }
        if (callBack != null)
        {
            callBack.OnCancelCallBack();
        }
    }

    /**
     * Set before the user clicks; it receives the id of a clicked non-title item.
     */
    public void setSlideItemOnClickListener(SlideItemClickListener listener)
    {
        this.slideItemClickListener = listener;
    }

    /**
     * Fires from dismissQuickActionBar whenever that call finds the panel not showing.
     */
    public void setCallBack(CancelCallBack callBack)
    {
        this.callBack = callBack;
    }

    public interface SlideItemClickListener
    {
        public void OnSlideItemClicked(int itemId);
    }

    public interface CancelCallBack
    {
        public void OnCancelCallBack();
    }

    /**
     * One entry: its label, the id reported on click, and one of the STYLE_ constants.
     */
    public static class SlideItem
    {
        public static final int STYLE_DEFAULT = 0x0;
        public static final int STYLE_TITLE   = 0x1;
        public static final int STYLE_BLUE    = 0x2;
        public static final int STYLE_RED     = 0x3;

        /**
         * Uses STYLE_DEFAULT, which keeps the item's layout styling.
         */
        public SlideItem(String iName, int iId)
        {
            setItemName(iName);
            setItemId(iId);
            setStyle(STYLE_DEFAULT);
        }

        public SlideItem(String iName, int iId, int style)
        {
            setItemName(iName);
            setItemId(iId);
            setStyle(style);
        }

        private String itemName;
        private int    itemId;
        private int    style;

        public String getItemName()
        {
            return itemName;
        }

        public void setItemName(String itemName)
        {
            this.itemName = itemName;
        }

        public int getItemId()
        {
            return itemId;
        }

        public void setItemId(int itemId)
        {
            this.itemId = itemId;
        }

        public int getStyle()
        {
            return style;
        }

        public void setStyle(int style)
        {
            this.style = style;
        }
    }

}
