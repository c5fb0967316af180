/*
 * Builds the chooser in code as a vertical stack of confirm button, tab row and horizontally
 * scrolling item row. setTemplateListData stores the metadata, passes its categories and selected
 * category to the tabs, and draws that category's items. Each tab tap redraws the item row from
 * the stored metadata. Item and confirm taps are forwarded to the listener, which is read at tap
 * time.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;

import java.util.List;

/**
 * Template chooser panel: category tabs, the templates of the selected category, and a confirm
 * button. A tap on a template reports it; confirm closes the panel.
 */
public class CTTemplateWidget extends LinearLayout {
    private final CTMultipleImagesEditActivity mActivity;
    private final CTTemplateTabLayout mTabLayout;
    private final LinearLayout mItemsLayout;
    /**
     * Set by setTemplateListData and read again by showTemplates on every tab switch.
     */
    private CTTemplateDataHandle.TemplateMetaData mMetaData;
    private OnTemplateWidgetEventListener mListener;

    public CTTemplateWidget(Context context, CTMultipleImagesEditActivity activity) {
        super(context);
        mActivity = activity;
        setOrientation(VERTICAL);
        TextView confirm = new TextView(context);
        confirm.setText("✓");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirmClick();
                }
            }
        });
        addView(confirm, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabLayout = new CTTemplateTabLayout(context, null);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mItemsLayout = new LinearLayout(context);
        // Items go into one inner LinearLayout because a HorizontalScrollView can hold only one
        // direct child; the row can then scroll wider than the screen.
        scroll.addView(mItemsLayout);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabLayout.setOnTabClickListener(new CTTemplateTabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(String key) {
                showTemplates(key);
            }
        });
    }

    public void setTemplateListData(CTTemplateDataHandle.TemplateMetaData metaData) {
        mMetaData = metaData;
        // With null metadata the tabs get an empty list and no selection, and showTemplates just
        // clears the items.
        String selected = metaData == null ? null : metaData.getSelectedCategory();
        mTabLayout.setTabItems(metaData == null ? new java.util.ArrayList<String>() : metaData.getCategories(), selected);
        // Must come after mMetaData is assigned, because showTemplates reads the field rather than
        // the argument.
        showTemplates(selected);
    }

    private void showTemplates(String category) {
        // Clearing first makes a tab switch replace the row instead of appending to it.
        mItemsLayout.removeAllViews();
        if (mMetaData == null) {
            return;
        }
        List<CTTemplateWrapModel> items = mMetaData.getTemplates(category);
        // The loop variable is final so each click handler reports its own template.
        for (final CTTemplateWrapModel item : items) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getName());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are dropped.
                    if (mListener != null) {
                        mListener.onItemSelected(item);
                    }
                }
            });
            mItemsLayout.addView(itemView);
        }
    }

    public void setOnTemplateWidgetEventListener(OnTemplateWidgetEventListener listener) {
        mListener = listener;
    }

    public interface OnTemplateWidgetEventListener {
        void onConfirmClick();

        void onItemSelected(CTTemplateWrapModel item);
    }
}
