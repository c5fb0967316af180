/*
 * A LinearLayout wrapper that reads, returns and sets a child EditText found by the edit_text_edit
 * id, so that child must already be in its layout before these methods are called.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.preference.driver.R;

public class EditTextView extends LinearLayout {

    public EditTextView(Context context,AttributeSet attr) {
        super(context,attr);
    }

    public String getText(){
        return ((EditText)findViewById(R.id.edit_text_edit)).getText().toString();
    }

    public EditText getEdit(){
        return (EditText)findViewById(R.id.edit_text_edit);
    }
    public void setText(String text){
        EditText editText = (EditText)findViewById(R.id.edit_text_edit);
        editText.setText(text);
        // Selects all of the new text, so the next keystroke replaces it; a null text would throw
        // here.
        editText.setSelection(0,text.length());
    }
}
