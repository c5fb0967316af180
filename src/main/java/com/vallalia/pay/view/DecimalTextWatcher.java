/*
 * Keeps an amount field to one dot and at most two decimal places by rewriting the text inside
 * onTextChanged. lastLength holds the length just written, so the nested onTextChanged fired by
 * its own setText sees no length change and stops instead of looping.
 */
package com.vallalia.pay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 约束“0.00”样式金额的编辑类
 */
public final class DecimalTextWatcher implements TextWatcher {

    private final EditText editText;
    private int lastLength;//输入时对比用

    public DecimalTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The parameters named count and after hold the platform's before and count values, so after
     * is the number of characters just inserted at start.
     */
    public final void onTextChanged(CharSequence s, int start, int count, int after) {
        String input = editText.getText().toString().trim();        //获取初始值

        // An empty field is left alone.
        if (lastLength != input.length() && input.length() > 0) {
            final String preString = input.substring(0, start);
            final String afterString = input.substring(start, input.length());
            // More than one dot means a second dot was typed, and the typed text is removed
            // again. "1.2." with start 3 becomes "1.2".
            if (input.indexOf(".") != input.lastIndexOf(".")) {
                final String restored = preString + afterString.substring(Math.min(after, afterString.length()));
                lastLength = restored.length();
                editText.setText(restored);
                // The cursor is moved to the end after each rewrite.
                editText.setSelection(lastLength);
            } else {
                int dotoffset = input.lastIndexOf(".");
                int decimalNums = 0;
                if (dotoffset != -1) {
                    decimalNums = input.length() - dotoffset - 1;
                }
                // "1.234" has its dot at index 1 and three decimals, so it is cut to index 4 and
                // becomes "1.23".
                if (decimalNums > 2) {
                    input = input.substring(0, dotoffset + 3);
                }
                lastLength = input.length();
                editText.setText(input);
                editText.setSelection(lastLength);
            }
        }
    }

    public final void afterTextChanged(Editable s) {

    }
}
