/*
 * Radio buttons are found as children are added: addView walks each new subtree, gives every
 * RadioButton an id if it lacks one and hooks up a shared listener. checkedId is the single record
 * of the selection. check() and the child listener both go through setCheckedId, which unchecks
 * the previous button and notifies the listener only on a real change. protectFromCheckedChange
 * keeps the group's own setChecked calls from re-entering the child listener.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A vertical radio group whose radio buttons may sit at any depth inside it: checking one unchecks
 * the others, and the listener hears each new checked id.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    /** LayoutParams that do not require layout_width or layout_height in XML. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width) {
            super(width, WRAP_CONTENT);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        @Override
        protected void setBaseAttributes(android.content.res.TypedArray a, int widthAttr, int heightAttr) {
            // A missing width or height becomes WRAP_CONTENT instead of raising an error, as the
            // base class does.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * -1 means nothing is checked; any other value is the id of a button under this group.
     */
    private int checkedId = -1;
    /**
     * True only inside setButtonChecked, while the group itself is toggling a button.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores the callback fired by the group's own setChecked, which would otherwise
            // re-enter setCheckedId.
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                setCheckedId(buttonView.getId());
            } else if (buttonView.getId() == checkedId) {
                setCheckedId(-1);
            }
        }
    };

    public NestRadioGroup(Context context) {
        this(context, null);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons are bound when their subtree is added through this method; children added later
        // to a nested layout do not pass through here.
        bindButtons(child);
    }

    /** Hooks every radio button inside view; one added checked becomes the checked one. */
    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // A generated id lets findViewById locate buttons that were declared without one.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // If several added buttons are already checked, the last one bound wins, because
                // each check unchecks the previous one.
                check(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    /** Checks the button of this id (-1 clears the group). */
    public void check(int id) {
        // Checking the id that is already checked does nothing, so the listener does not fire a
        // second time.
        if (id != -1 && id == checkedId) {
            return;
        }
        if (checkedId != -1) {
            // The previous button is unchecked before the new one is checked, and both calls are
            // guarded so the child listener stays silent.
            setButtonChecked(checkedId, false);
        }
        if (id != -1) {
            setButtonChecked(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    private void setButtonChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, which is what lets nested buttons be found; an
        // id that is not found, or is not a RadioButton, is ignored.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    private void setCheckedId(int id) {
        int previous = checkedId;
        if (previous != -1 && previous != id) {
            // Covers a button checked by a tap: the child listener reports only the new id, so the
            // old button is unchecked here.
            setButtonChecked(previous, false);
        }
        checkedId = id;
        // The listener receives -1 when the group is cleared.
        if (onCheckedChangeListener != null && previous != id) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other class are converted through
        // generateLayoutParams(ViewGroup.LayoutParams) when the view is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
