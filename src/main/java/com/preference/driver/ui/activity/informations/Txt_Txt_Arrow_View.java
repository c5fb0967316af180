/*
 * A label and value row with an arrow. By default a click opens a date picker that writes the
 * picked date as year-month-day text with zero-padded parts. It uses the same mode rules as
 * Txt_Edit_View for editability, and its setEnabled override also hides the arrow. The value is
 * whatever text the row displays.
 */
package com.preference.driver.ui.activity.informations;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.preference.driver.listener.SafeClickListener;

import java.util.Calendar;

public class Txt_Txt_Arrow_View extends RelativeLayout implements Enableable{
    /**
     * Click types read from attribute index 8: 0 does nothing on click and 1 opens a date picker.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DATE = 1;

    TextView nameView;
    TextView valueView;
    View arrowView;

    boolean required = true;
    int enableMode = Txt_Edit_View.MODE_ENABLED;

    boolean initiallyEmpty=true;
    boolean enabledFlag=true;

    public Txt_Txt_Arrow_View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public Txt_Txt_Arrow_View(Context context) {
        this(context, null);
    }

    public Txt_Txt_Arrow_View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView(AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.view_txt_txt_arrow, this);
        nameView = (TextView) view.findViewById(R.id.name);
        valueView = (TextView) view.findViewById(R.id.value);
        arrowView = view.findViewById(R.id.ic);
        View divider = view.findViewById(R.id.divider);

        // A row without attributes, or without index 8, gets the date picker.
        int clickType = TYPE_DATE;
        boolean showDivider = true;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewIds.Styleables.infoItemAttrs);
            if (typedArray != null) {
                int n = typedArray.getIndexCount();
                for (int i = 0; i < n; i++) {
                    int index = typedArray.getIndex(i);
                    // Indices into infoItemAttrs: 0 label, 3 divider, 5 enable mode, 6 required, 8
                    // click type.
                    switch (index) {
                        case 0:
                            setName(typedArray.getText(index));
                            break;
                        case 3:
                            showDivider = typedArray.getBoolean(index, true);
                            break;
                        case 5:
                            enableMode = typedArray.getInt(index, Txt_Edit_View.MODE_ENABLED);
                            break;
                        case 6:
                            required = typedArray.getBoolean(index, true);
                            break;
                        case 8:
                            //0. no event 1.date picker
                            clickType = typedArray.getInt(index, TYPE_NONE);
                            break;
                    }
                }
            }
            typedArray.recycle();
        }
        divider.setVisibility(showDivider ? VISIBLE : GONE);

        //set click
        switch (clickType) {
            case TYPE_DATE:
                setDateClick();
                break;
            case TYPE_NONE:

                break;
        }

        if (enableMode == Txt_Edit_View.MODE_DISABLED) setEnabled(false);
    }

    private void setDateClick() {
        // The dialog is built once, at construction, and starts at the date it was built; each
        // click shows that same instance again.
        Calendar now= Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added: month 0 and day 5 become "01"
                // and "05". Passing false keeps initiallyEmpty, so picking a date does not lock a
                // conditional row.
                setValue(year + "-" + addprefix(month + 1) + "-" + addprefix(dayOfMonth), false);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        setOnClickListener(new SafeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks reach this only while the row is enabled, because Android skips click
                // handling on disabled views.
                dialog.show();
            }
        }));
    }

    String addprefix(int i){
        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        return i<10?"0"+i:""+i;
    }

    private void setName(CharSequence s) {
        nameView.setText(s);
    }

    public String getName(){
        return nameView.getText().toString();
    }

    /**
     * An empty or null value leaves the displayed text unchanged. Editability is recomputed
     * afterwards, so a force-bound non-empty value locks a conditional row.
     */
    public void setValue(String s, boolean forceBindInitialValue) {
        boolean of = TextUtils.isEmpty(s);
        if (!of) {
            valueView.setText(s);
        }
        if (forceBindInitialValue) {
            initiallyEmpty = of;
        }

        viewEnable();
    }

    @Override
    public void enabled(boolean enabled) {
        this.enabledFlag = enabled;

        viewEnable();
    }

    private void viewEnable() {
        if(!enabledFlag) {
            setEnabled(false);
            return;
        }

        switch (enableMode){
            case Txt_Edit_View.MODE_ENABLED:
                setEnabled(true);
                break;
            case Txt_Edit_View.MODE_DISABLED:
                setEnabled(false);
                break;
            case Txt_Edit_View.MODE_CONDITIONAL:
                setEnabled(initiallyEmpty);
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        arrowView.setVisibility(enabled?VISIBLE:INVISIBLE);
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    public boolean valid() {
        // Required rows need non-empty displayed text. Unlike Txt_Edit_View, the text is not
        // trimmed, so whitespace alone passes.
        return !required || !TextUtils.isEmpty(valueView.getText());
    }

}
