package com.lantalio.react.views.textinput;

import android.content.Context;
import android.widget.EditText;

/** The text field of an RN text input. */
public class ReactEditText extends EditText {
    public ReactEditText(Context context) {
        super(context);
    }
}
