/*
 * Builds a full-width dialog pinned to the top or bottom of the screen that shows selectable items
 * in rows of four, each a text label with an optional scaled icon above it. BottomDialog only
 * forwards calls to an inner CustomDialog, which owns the window, a vertical white container and
 * the item list. Items come either from a list or from a menu resource converted into items. An
 * optional title is a large text view appended to the same container, so views appear in the order
 * the calls are made. A tap reports the item's id to the listener, and its return value decides
 * whether the dialog closes.
 */
package com.vallalia.im.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.im.ui.DimenRes;
import com.vallalia.im.ui.StyleRes;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog {
    private CustomDialog customDialog;
    boolean TOP;

    public BottomDialog(Context context, boolean TOP) {
        // Assigned before the inner dialog is created because that constructor reads TOP to set
        // the window gravity.
        this.TOP = TOP;
        customDialog = new CustomDialog(context);
    }

    public void title(String text) {
        customDialog.title(text);
    }

    public void title(int resId) {
        customDialog.title(resId);
    }

    public void inflateMenu(int menuRes) {
        customDialog.inflateMenu(menuRes);
    }

    public void addItems(List<Item> items) {
        customDialog.addItems(items);
    }

    public void cancelable(boolean b) {
        customDialog.cancelable(b);
    }

    public void canceledOnTouchOutside(boolean b) {
        customDialog.canceledOnTouchOutside(b);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        customDialog.setOnItemSelectedListener(l);

    }

    public void show() {
        customDialog.show();
    }

    public void dismiss() {
        customDialog.dismiss();
    }

    class CustomDialog extends Dialog implements View.OnClickListener {
        private final String TAG = CustomDialog.class.getName();
        private OnItemSelectedListener onItemSelectedListener;
        private LinearLayout container;
        private List<Item> items = new ArrayList<>();
        /**
         * Field initializers run after super(context), so getContext() is already valid here; icon
         * is the pixel side length every item icon is scaled to.
         */
        private int icon = getContext().getResources().getDimensionPixelSize(DimenRes.atom_ui_image_mid_size);
        private int padding = getContext().getResources().getDimensionPixelSize(DimenRes.atom_ui_item_padding);
        /**
         * Width of one of four equal columns inside the horizontal padding; e.g. a 1080 px screen
         * with 24 px padding gives (1080 - 48) / 4 = 258 px per item.
         */
        private int itemWidth = (com.vallalia.im.base.util.Utils.getScreenWidth(getContext()) - padding * 2) / 4;
        public CustomDialog(Context context) {
            super(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            container = new LinearLayout(getContext());
            container.setLayoutParams(layoutParams);
            container.setBackgroundColor(Color.WHITE);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(padding, padding, padding, padding);

            // The no-title feature must be requested before setContentView, or the platform
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(container, layoutParams);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            getWindow().setGravity(TOP ? Gravity.TOP : Gravity.BOTTOM);
            // A transparent window background lets only the white container show, and the layout
            // call makes the window span the full screen width.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().getAttributes().windowAnimations = StyleRes.DialogAnimation;
        }

        public void cancelable(boolean b) {
            setCancelable(b);
        }

        public void canceledOnTouchOutside(boolean b) {
            setCanceledOnTouchOutside(b);
        }

        /**
         * Replaces the stored list, then lays the items out four per horizontal row, each row 8 dp
         * below the one before; e.g. 6 items give a row of 4 and a row of 2.
         */
        public void addItems(List<Item> items) {
            this.items.clear();
            this.items.addAll(items);

            int margin = com.vallalia.im.base.util.Utils.dipToPixels(getContext(), 8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, margin, 0, 0);
            LinearLayout linearLayout = null;
            int index = 0;
            for (Item item : this.items) {
                // Index 0 always opens a row, so linearLayout is non-null before addItem is first
                // called.
                if (index % 4 == 0) {
                    linearLayout = new LinearLayout(getContext());
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    container.addView(linearLayout);
                }
                addItem(item, linearLayout);
                index++;
            }
        }

        public void addItem(Item item, LinearLayout layout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(getContext());
            // The view id is the item id, which onClick hands back to the listener.
            textView.setId(item.getId());
            textView.setLayoutParams(layoutParams);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setText(item.getTitle());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setOnClickListener(this);
            textView.setTextColor(Utils.colorStateListText(getContext()));
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            textView.setBackgroundResource(typedValue.resourceId);
            // Items without an icon get no top drawable and no vertical padding, so they are
            // shorter than items with icons.
            if (item.getIcon() != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, icon(item.getIcon()), null, null);
                textView.setCompoundDrawablePadding(padding);
                textView.setPadding(0, padding, 0, padding);
            }
            layout.addView(textView);
        }

        /**
         * Turns a menu resource into Items by copying each entry's id, icon and title, then lays
         * them out through addItems.
         */
        public void inflateMenu(int menuRes) {
            MenuInflater menuInflater = new SupportMenuInflater(getContext());
            Menu menu = new MenuBuilder(getContext());
            menuInflater.inflate(menuRes, menu);
            List<Item> items = new ArrayList<>();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                Item item = new Item();
                item.setId(menuItem.getItemId());
                item.setIcon(menuItem.getIcon());
                item.setTitle(menuItem.getTitle().toString());
                items.add(item);
            }
            addItems(items);
        }

        /**
         * Returns null for a null input; otherwise expects a BitmapDrawable, scales its bitmap to
         * icon by icon pixels and returns a mutated wrapped copy, so later changes to it do not
         * reach other drawables sharing the same state.
         */
        private Drawable icon(Drawable drawable) {
            Drawable drawable1 = null;
            if (drawable != null) {
                Bitmap temp = ((BitmapDrawable) drawable).getBitmap();
                Drawable drawable2 = new BitmapDrawable((getContext().getResources()),
                        Bitmap.createScaledBitmap(temp, icon, icon, true));

                Drawable.ConstantState constantState = drawable2.getConstantState();
                if (constantState != null)
                    drawable1 = DrawableCompat.wrap(constantState.newDrawable()).mutate();
                else
                    drawable1 = DrawableCompat.wrap(drawable2).mutate();
            }
            return drawable1;
        }

        public void title(int resId) {
            title(getContext().getString(resId));
        }

        /**
         * Adds a 32 sp label at the end of the container, indented by the item padding plus the
         * container margin; call it before adding items for it to sit above them.
         */
        public void title(String text) {
            int start = padding + getContext().getResources().getDimensionPixelSize(DimenRes.atom_ui_container_margin);
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            textView.setPadding(start, padding, padding, padding);
            container.addView(textView);
        }

        @Override
        public void onClick(View v) {
            // With no listener a tap does nothing; a listener returning true closes the dialog,
            // while false leaves it open.
            if (onItemSelectedListener != null )
                if (onItemSelectedListener.onItemSelected(v.getId()))
                    dismiss();
        }

        public void setOnItemSelectedListener(OnItemSelectedListener l) {
            onItemSelectedListener = l;
        }

    }

    /**
     * Receives the id of the tapped item and returns whether the dialog should be dismissed.
     */
    public interface OnItemSelectedListener {
        boolean onItemSelected(int id);
    }

}
