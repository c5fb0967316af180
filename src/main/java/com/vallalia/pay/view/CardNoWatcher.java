package com.vallalia.pay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.vallalia.utils.payment.CardNumbers;

/** Keeps a card number field in groups of four digits while the user types. */
public class CardNoWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public CardNoWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        String formatted = CardNumbers.formatCardNumber(text);
        if (!formatted.equals(text)) {
            formatting = true;
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            formatting = false;
        }
    }
}
