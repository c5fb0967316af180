/*
 * Lays out a hidden label and a single-line EditText side by side. The XML attributes are passed
 * to the EditText as well, so they style the input too. Focus requests and text access go straight
 * to the EditText.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A one-line input box: the framework's form field around an EditText. */
public class InputView extends LinearLayout {

    private final EditText editText;
    private final android.widget.TextView label;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        label = new android.widget.TextView(context);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context, attrs);
        // The XML attributes may carry this view's id; clearing it keeps the inner EditText from
        // sharing that id.
        editText.setId(NO_ID);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The label shown before the field; empty text hides it. */
    public void setLabel(CharSequence text) {
        label.setText(text);
        label.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setLabelColor(int color) {
        label.setTextColor(color);
    }

    public EditText getInputEditText() {
        return editText;
    }

    public void setInput(String text) {
        editText.setText(text);
        if (text != null) {
            // Puts the cursor after the last character, so typing continues the text that was set.
            editText.setSelection(editText.getText().length());
        }
    }

    public String getInput() {
        return editText.getText().toString();
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }
}
