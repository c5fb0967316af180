/*
 * Keeps an amount field to one decimal point and at most two decimal digits by rewriting the
 * EditText from onTextChanged. The rewriting flag guards the callback that setText fires again,
 * and lastLength holds the rewritten length for cursor placement.
 */
package com.vallalia.pay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class AmountWatcher implements TextWatcher {
    private final EditText editText;
    private int lastLength;
    private boolean rewriting;

    public AmountWatcher(final EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    /**
     * @param start refer to input location
     */
    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        String temp = editText.getText().toString().trim();
        // setText below fires this callback again; the flag marks that rewrite, which stops endless
        // recursion.
        if (rewriting) {
            return;
        }

        if (temp.length() < 1) {
            return;
        }

        String lastInput = temp.substring(0, start);
        String currentInput = temp.substring(start, temp.length());
        // More than one point means a second point was entered, so the text just typed at start is
        // dropped.
        if (temp.indexOf('.') != temp.lastIndexOf('.')) {
            // Example: with "1.5", typing "." at the end gives temp "1.5.", start 3 and count 1.
            // The kept text is "1.5" plus nothing after index 4, and the cursor returns to 3.
            lastInput = lastInput + temp.substring(Math.min(start + count, temp.length()));
            lastLength = lastInput.length();
            rewriting = true;
            editText.setText(lastInput);
            rewriting = false;
            editText.setSelection(Math.min(start, lastLength));
            return;
        }

        int pointIndex = temp.lastIndexOf(".");
        int num = 0;
        if (pointIndex != -1) {
            num = temp.length() - pointIndex - 1;
        }
        // Example: "3.456" has its point at index 1, so num is 3 and the text is cut to index 4,
        // giving "3.45".
        if (num > 2) {
            temp = temp.substring(0, pointIndex + 3);
        }

        lastLength = temp.length();
        // The field is rewritten only when the text changed, so ordinary typing does not move the
        // cursor to the end.
        if (!temp.equals(editText.getText().toString())) {
            rewriting = true;
            editText.setText(temp);
            rewriting = false;
            editText.setSelection(lastLength);
        }

    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }
}
