/*
 * A labeled single-line text input row configured from XML attributes, implementing Enableable so
 * a screen can lock or unlock it. Whether the field is editable depends on two inputs: the
 * external flag set through enabled and the enableMode read from attributes. In conditional mode
 * the field stays editable only while the value bound with forceBindInitialValue was empty.
 * valid() asks for non-empty trimmed text on required rows.
 */
package com.preference.driver.ui.activity.informations;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Txt_Edit_View extends RelativeLayout implements Enableable{
    /**
     * Mode 1 is always editable and mode 2 never is. Mode 3 is editable only when the force-bound
     * initial value was empty. The other row views reuse these constants.
     */
    public static final int MODE_ENABLED = 1;
    public static final int MODE_DISABLED = 2;
    public static final int MODE_CONDITIONAL = 3;

    TextView nameView;
    EditText valueEdit;

    boolean required = true;
    int enableMode = MODE_ENABLED;

    /**
     * Stays true until setValue with forceBindInitialValue records a non-empty value.
     */
    boolean initiallyEmpty=true;
    boolean enabledFlag=true;

    public Txt_Edit_View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public Txt_Edit_View(Context context) {
        this(context, null);
    }

    public Txt_Edit_View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.view_txt_edit, this);
        nameView = (TextView) view.findViewById(R.id.name);
        valueEdit = (EditText) view.findViewById(R.id.value);
        View divider = view.findViewById(R.id.divider);

        boolean showDivider = true;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewIds.Styleables.infoItemAttrs);
            if (typedArray != null) {
                int n = typedArray.getIndexCount();
                for (int i = 0; i < n; i++) {
                    int index = typedArray.getIndex(i);
                    // Indices into infoItemAttrs: 0 label, 1 hint, 3 divider, 5 enable mode, 6
                    // required, 7 input type. Other indices are ignored.
                    switch (index) {
                        case 0:
                            setName(typedArray.getText(index));
                            break;
                        case 1:
                            setHint(typedArray.getText(index));
                            break;
                        case 3:
                            showDivider = typedArray.getBoolean(index, true);
                            break;
                        case 5:
                            enableMode = typedArray.getInt(index, MODE_ENABLED);
                            break;
                        case 6:
                            required = typedArray.getBoolean(index, true);
                            break;
                        case 7:
                            valueEdit.setInputType(typedArray.getInt(index, 0));
                            break;
                    }
                }
                typedArray.recycle();
            }
        }
        divider.setVisibility(showDivider ? VISIBLE : GONE);

        //设置Edit样式
        valueEdit.setBackgroundColor(0);
        valueEdit.setHintTextColor(getResources().getColor(R.color.hint_color));
        valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        // Only the disabled mode is applied at construction; the other modes take effect at the
        // next viewEnable.
        if(enableMode==MODE_DISABLED) valueEdit.setEnabled(false);

    }


    private void setName(CharSequence s) {
        nameView.setText(s);
    }

    private void setHint(CharSequence s) {
        valueEdit.setHint(s);
    }

    /**
     * An empty or null value leaves the existing text, and a non-empty one puts the cursor at its
     * end. Editability is recomputed afterwards, so on a conditional row setValue("abc", true)
     * sets initiallyEmpty to false and disables the field even while enabledFlag is true.
     */
    public void setValue(String s, boolean forceBindInitialValue) {
        boolean of = TextUtils.isEmpty(s);
        if (!of) {
            valueEdit.setText(s);
            valueEdit.setSelection(s.length());
        }
        if (forceBindInitialValue) {
            initiallyEmpty = of;
        }

        viewEnable();
    }


    public String getValue() {
        return valueEdit.getText().toString().trim();
    }
    public String getName(){
        return nameView.getText().toString();
    }

    @Override
    public void enabled(boolean enabled) {
        this.enabledFlag = enabled;

        viewEnable();
    }

    private void viewEnable() {
        // An external disable overrides every mode.
        if(!enabledFlag) {
            valueEdit.setEnabled(false);
            return;
        }

        switch (enableMode){
            case MODE_ENABLED:
                valueEdit.setEnabled(true);
                break;
            case MODE_DISABLED:
                valueEdit.setEnabled(false);
                break;
            case MODE_CONDITIONAL:
                valueEdit.setEnabled(initiallyEmpty);
                break;
        }
    }

    /**
     * A non-required row is always valid. A required one only needs non-empty trimmed text.
     */
    public boolean valid() {
        return !required || !TextUtils.isEmpty(getValue());
    }

    /**
     * Compiles the pattern on each call and matches it against the whole untrimmed text, unlike
     * valid(), which trims.
     */
    public boolean valid(String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(valueEdit.getText());
        return matcher.matches();
    }
}
