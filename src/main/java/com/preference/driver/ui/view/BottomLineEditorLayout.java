/*
 * Wraps an edit field with an optional logo and a delete button. The delete button is visible only
 * while there is text, and the field's focus is mirrored as a selected state on the other parts.
 * initControls(int, int) looks the views up, so it must run after the children exist and before
 * any other method, because they all use the editText field it sets. The layout registers itself
 * as the field's TextWatcher and passes text and focus changes on to optional callbacks set on it.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.preference.driver.R;

public class BottomLineEditorLayout extends LinearLayout implements TextWatcher {
    private LinearLayout editorLayout;
    private EditText editText;
    private ImageView logoView;
    private ImageView deleteView;
    /**
     * Optional callback invoked after each text change of the field.
     */
    private AfterTextChangedListener textWatcherCallBack;
    private OnFocusChangeListener focusChangeListener;

    public interface AfterTextChangedListener{
        public void afterTextChanged(Editable s);
    }

    public void setTextWatcherCallBack(AfterTextChangedListener l) {
        this.textWatcherCallBack = l;
    }

    public BottomLineEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomLineEditorLayout(Context context) {
      super(context);
    }

    public void initInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void initEditor(int id) {
        editText.setId(id);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public EditText getEditText() {
       return editText;
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void clearInputFocus() {
        editText.clearFocus();
    }

    /**
     * Leaves the field for display only: no cursor, and no focus by key or by touch.
     */
    public void setUnEditable() {
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    public void initControls() {

    }

    public void initControls(final int textViewId) {
    }

    /**
     * Runs the two-int version first, then replaces the looked-up editorLayout with the given one
     * when it is not null.
     */
    public void initControls(int editText,int viewGroup,LinearLayout editorLayout)
    {
        initControls(editText,viewGroup);
        if(editorLayout!=null)
            this.editorLayout=editorLayout;
    }

    public void initControls(int editTextId, int imageId) {
        editorLayout = (LinearLayout) findViewById(R.id.line_et_layout);
        editText = (EditText) findViewById(editTextId);
        editText.addTextChangedListener(this);
        // Colours are captured at set-up, and both focus branches apply them again, so colours set
        // on the field later are overwritten at the next focus change.
        final int activeTextColor = editText.getCurrentTextColor();
        final int activeHintColor = editText.getCurrentHintTextColor();
        editText.setTextColor(activeTextColor);
        // The logo is set up only for a positive resource id, and even then starts hidden (GONE).
        if(imageId>0) {
            logoView = (ImageView) findViewById(R.id.et_logo);
            logoView.setImageResource(imageId);
            logoView.setVisibility(View.GONE);
        }
        deleteView = (ImageView) findViewById(R.id.et_delete_view);
        // The initial visibility of the delete button matches any text already in the field.
        if (editText.getText().length() > 0) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs afterTextChanged, which hides the delete button. Focus
                // then returns to the field.
                editText.setText("");
                editText.requestFocus();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                // Focus gained or lost becomes the selected state of the outer layout, logo and
                // delete button, for whichever of them exist.
                if(b) {
                    if (editorLayout != null) {
                        editorLayout.setSelected(true);
                    }
                    if(logoView != null) {
                        logoView.setSelected(true);
                    }
                    if(deleteView != null) {
                        deleteView.setSelected(true);
                    }
                    editText.setHintTextColor(activeHintColor);
                    editText.setTextColor(activeTextColor);
                }
                else {
                    if (editorLayout != null) {
                        editorLayout.setSelected(false);
                    }
                    if(logoView != null) {
                        logoView.setSelected(false);
                    }
                    if(deleteView != null) {
                        deleteView.setSelected(false);
                    }
                    editText.setHintTextColor(activeHintColor);
                    editText.setTextColor(activeTextColor);
                }
                // Passes the event to the listener stored by the overridden
                // setOnFocusChangeListener.
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v,b);
                }
            }
        });
    }

    /**
     * The listener is stored rather than attached to this layout, so callers receive the inner
     * field's focus changes instead.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete button shows only while the text is non-empty.
        if (s.length() > 0) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        // The callback is optional, so it is called only when one has been set.
        if (textWatcherCallBack != null) {
            textWatcherCallBack.afterTextChanged(s);
        }
    }
}
