/*
 * An empty LinearLayout that only runs Injector.inject on itself when built; the one-argument
 * constructor passes a null attribute set to the two-argument one.
 */
package com.vallalia.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallalia.utils.inject.Injector;

public class PayOrderDetailView extends LinearLayout {

    public PayOrderDetailView(Context context) {
        this(context, null);
    }
    public PayOrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Injector.inject(this);
    }
}
