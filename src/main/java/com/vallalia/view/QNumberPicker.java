/*
 * A counter widget shows an integer between minValue and maxValue, with one button that raises it
 * and one that lowers it. Every change goes through resetValue, where updateBtnState clamps the
 * value into range, enables or disables each button at the bounds, and then writes the text.
 * setCurrentValue adds a listener callback with the clamped value. The range setters and
 * resetValue do not call the listener. The inflated layout must contain views with the platform
 * ids button1, button2 and text1.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;

/**
 * 数字选择器
 */
public class QNumberPicker extends LinearLayout implements View.OnClickListener {
    private Button btn_jia = null;
    private Button btn_jian = null;
    private TextView tx_number = null;

    /**
     * The defaults give a range of 1 to 8, starting at 1.
     */
    private int maxValue = 8;
    private int minValue = 1;
    private int currentValue = 1;
    private OnNumChangedListener listener;

    public QNumberPicker(Context context) {
        super(context);
        init(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void setLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.q_number_picker, this);
    }

    protected void init(Context context) {
        setLayout(context);

        // button1 becomes the decrementing button and button2 the incrementing one, so the layout
        // file decides which visible button does which.
        btn_jian = (Button) findViewById(android.R.id.button1);
        btn_jia = (Button) findViewById(android.R.id.button2);
        tx_number = (TextView) findViewById(android.R.id.text1);

        if (btn_jia != null) {
            btn_jia.setOnClickListener(this);
        }
        if (btn_jian != null) {
            btn_jian.setOnClickListener(this);
        }
        // This sets the initial text and button states. No listener can be set yet, so nothing is
        // notified.
        setCurrentValue(currentValue);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBtnJiaEnable(boolean enable) {
        btn_jia.setEnabled(enable);
    }

    public void setBtnJianEnable(boolean enable) {
        btn_jian.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        // The value may step one past a bound here. For example, at 8 with max 8 it becomes 9, and
        // updateBtnState pulls it back to 8 before the text and the listener see it.
        if (btn_jia.equals(v)) {
            currentValue++;
        } else if (btn_jian.equals(v)) {
            currentValue--;
        }
        setCurrentValue(currentValue);
    }

    public void currentValueAdd() {
        currentValue ++;
        setCurrentValue(currentValue);
    }

    public void currentValueReduce() {
        currentValue --;
        setCurrentValue(currentValue);
    }

    /**
     * @return the maxValue
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * @param maxValue
     *            the maxValue to set
     */
    public void setMaxValue(int maxValue) {
        // A new maximum is applied immediately and clamps the current value without notifying the
        // listener.
        this.maxValue = maxValue;
        if (this.maxValue < this.currentValue) {
            this.currentValue = this.maxValue;
        }
        if (maxValue < 1) {
            this.currentValue = 0;
        }
        // Even when currentValue was set to 0, updateBtnState still clamps it into
        // minValue..maxValue.
        resetValue(this.currentValue);
    }

    /**
     * @return the minValue
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * @param minValue
     *            the minValue to set
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (this.minValue > this.currentValue) {
            this.currentValue = this.minValue;
        }
        resetValue(this.currentValue);
    }

    /**
     * @return the currentValue
     */
    public int getCurrentValue() {
        return currentValue;
    }

    public void setOnNumChangedListener(OnNumChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The listener receives this.currentValue after clamping, not the argument. For example,
     * passing 20 with max 8 reports 8.
     */
    public void setCurrentValue(int currentValue) {
        resetValue(currentValue);
        if (listener != null) {
            listener.onNumChanged(this.currentValue);
        }
    }

    public void resetValue(int currentValue) {
        this.currentValue = currentValue;
        updateBtnState();
        tx_number.setText(this.currentValue + "");
    }

    private void updateBtnState() {
        if (btn_jia != null && btn_jian != null) {
            btn_jia.setEnabled(true);
            btn_jian.setEnabled(true);

            // The max check runs before the min check. If minValue exceeds maxValue, the value
            // ends at minValue and both buttons are disabled.
            if (currentValue >= maxValue) {
                currentValue = maxValue;
                btn_jia.setEnabled(false);
            }
            if (currentValue <= minValue) {
                currentValue = minValue;
                btn_jian.setEnabled(false);
            }
        }
    }

    /**
     * Whether the ++ -- button is displayed.
     * 
     * @param visibility
     */
    public void shownBtn(int visibility) {

        btn_jia.setVisibility(visibility);
        btn_jian.setVisibility(visibility);
    }

    public interface OnNumChangedListener {
        void onNumChanged(int num);
    }
}
