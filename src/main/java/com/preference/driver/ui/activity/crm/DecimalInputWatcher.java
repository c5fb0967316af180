/*
 * Watches one of two extra-fee EditTexts on PaymentActivity. beforeTextChanged saves the current
 * text, and onTextChanged restores it with a toast when an edit leaves more than two digits after
 * the decimal point. afterTextChanged then parses the field into extraFeeA or extraFeeB, chosen by
 * fieldIndex, and asks the activity to redraw the fee view and hint from both values.
 */
package com.preference.driver.ui.activity.crm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.preference.driver.R;
import com.preference.driver.toast.ToastUtils;

final class DecimalInputWatcher
  implements TextWatcher
{

    DecimalInputWatcher(PaymentActivity paymentactivity, EditText edittext, int i)
    {
        activity = paymentactivity;
        editText = edittext;
        fieldIndex = i;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        String s = charsequence.toString();
        if (!TextUtils.isEmpty(s))
        {
            int l = s.indexOf(".");
            // allow at most two digits after the decimal point
            if (l != -1 && ((s.length() - 1) - l) > 2)
            {
                // Example: in "12.345" the point is at index 2 and 6 - 1 - 2 = 3 digits follow,
                // which is more than 2, so the text goes back to "12.34".
                editText.setText(previousText);
                // Puts the cursor at i, the start of the rejected change.
                editText.setSelection(i);
                ToastUtils.showToastResource(activity.context, R.string.input_number_limit);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        previousText = charsequence.toString();
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String s = editText.getText().toString();
        // An empty field counts as zero, so clearing it resets that fee instead of keeping the old
        // value.
        if(TextUtils.isEmpty(s)) s="0";
        double d =0;
        try{
            d = Double.parseDouble(s);
        }catch (Exception e){}
        // Index 1 sets extraFeeA and index 2 sets extraFeeB. Any other index changes neither, but
        // the views below are still refreshed.
        if (fieldIndex ==1 ){
            activity.extraFeeA=d;
        }else if(fieldIndex ==2){
            activity.extraFeeB =d;
        }

        // Both calls get the current pair, so the field that did not change keeps its stored value
        // in the totals.
        activity.resetFeeView(activity.extraFeeA,activity.extraFeeB);
        activity.resetExtraFeeHint(activity.extraFeeA,activity.extraFeeB);
    }

    final PaymentActivity activity;
    String previousText;
    final EditText editText;
    final int fieldIndex;
}
