package com.ctrip.implus.kit.view.widget;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class MaxWidthLinearLayout extends android.widget.LinearLayout {
    public MaxWidthLinearLayout(android.content.Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public void setMaxWidth(int p0) {
        throw new UnsupportedOperationException("TODO"); // citeLayout.setMaxWidth(maxWidth);
    }
}
