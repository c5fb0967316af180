/*
 * Builds a bottom-anchored dialog whose rows are created in show() from the items added so far,
 * plus one trailing cancel row. Items and the listener should be set before show(). A menu row
 * reports its index and text, while the cancel row or a dialog cancel calls onCancel. Rows dismiss
 * the sheet only when no listener is set.
 */
package ctrip.android.basebusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A bottom sheet of menu rows plus a cancel row; the listener gets the chosen row's index and text. */
public class ActionSheet extends Dialog {
    private final List<String> items = new ArrayList<>();
    private MenuListener menuListener;

    public interface MenuListener {
        void onItemSelected(int index, String menuText);

        void onCancel();
    }

    public ActionSheet(Context context) {
        super(context);
        // The no-title feature has to be requested before any content view is set, so it is done
        // here, ahead of show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void addMenuItem(String text) {
        items.add(text);
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    @Override
    public void show() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The loop runs one step past the last item, and that extra step at index items.size()
        // builds the cancel row. With 2 items, rows 0 and 1 are menu rows and row 2 is cancel.
        for (int i = 0; i <= items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 40, 0, 40);
            row.setText(i < items.size() ? items.get(i) : getContext().getString(android.R.string.cancel));
            row.setOnClickListener(v -> {
                if (menuListener == null) {
                    dismiss();
                } else if (index < items.size()) {
                    menuListener.onItemSelected(index, items.get(index));
                } else {
                    menuListener.onCancel();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        // getWindow() can return null, so the bottom gravity and full-width layout are applied
        // only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Back presses and outside touches cancel the dialog without a row click, so this handler
        // also reports them as onCancel.
        setOnCancelListener(d -> {
            if (menuListener != null) menuListener.onCancel();
        });
        super.show();
    }
}
