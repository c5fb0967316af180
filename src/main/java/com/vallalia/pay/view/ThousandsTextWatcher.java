/*
 * Rewrites the field with CardNumbers.formatCardNumber on each length change and moves the cursor
 * to the end. lastLength holds the length just written, so the onTextChanged fired by its own
 * setText is skipped instead of reformatting again.
 */
package com.vallalia.pay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.vallalia.utils.payment.CardNumbers;

public final class ThousandsTextWatcher implements TextWatcher {

    private final EditText editText;
    private int lastLength;//输入时对比用

    public ThousandsTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence s, int start, int count, int after) {
        String input = editText.getText().toString().trim();        //获取初始值
        // An empty field is left alone.
        if (lastLength != input.length() && input.length() > 0) {
            String result = CardNumbers.formatCardNumber(input);
            lastLength = result.length();
            editText.setText(result);
            editText.setSelection(lastLength);
        }
    }

    public final void afterTextChanged(Editable s) {

    }
}
