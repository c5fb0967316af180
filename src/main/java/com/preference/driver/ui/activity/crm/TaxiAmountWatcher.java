/*
 * Guards and reacts to PaymentTaxiActivity's costFeeEdit. beforeTextChanged keeps the old text,
 * and onTextChanged restores it with a toast when more than two decimal digits would remain.
 * afterTextChanged parses the field and passes the amount to doCalculation.
 */
package com.preference.driver.ui.activity.crm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.preference.driver.R;
import com.preference.driver.toast.ToastUtils;

final class TaxiAmountWatcher
  implements TextWatcher
{

    TaxiAmountWatcher(PaymentTaxiActivity paymenttaxiactivity)
    {
        activity = paymenttaxiactivity;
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
                // Example: "8.999" has its point at index 1 and 5 - 1 - 1 = 3 decimal digits, so
                // the field reverts to "8.99".
                activity.costFeeEdit.setText(previousText);
                activity.costFeeEdit.setSelection(i);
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
        String s = activity.costFeeEdit.getText().toString();
        // An empty field is treated as "0", so clearing it recalculates with zero.
        if (s == null || s.length() <= 0)
            s = "0";
        double d;
        try
        {
            d = Double.parseDouble(s);
        }
        catch (Exception exception)
        {
            // An unparsable value such as a lone "." skips doCalculation, leaving the previous
            // result on screen. DecimalInputWatcher uses 0 in that case instead.
            return;
        }
        activity.doCalculation(d);
    }

    String previousText;
    final PaymentTaxiActivity activity;
}
