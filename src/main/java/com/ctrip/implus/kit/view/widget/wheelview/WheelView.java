package com.ctrip.implus.kit.view.widget.wheelview;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class WheelView extends android.view.View {
    public WheelView(android.content.Context context) {
        super(context);
    }

    public WheelView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public void setData(List<String> p0) {
        throw new UnsupportedOperationException("TODO"); // wheelViewWork.setData(getList());
    }
    public void setCyclic(boolean p0) {
        throw new UnsupportedOperationException("TODO"); // wheelViewWork.setCyclic(false);
    }
    public String getSelectedItemData() {
        throw new UnsupportedOperationException("TODO"); // String workTime = (String) wheelViewWork.getSelectedItemData();
    }
    public void setSelectedItemPosition(int p0) {
        throw new UnsupportedOperationException("TODO"); // wheelViewOffWork.setSelectedItemPosition(indexOf);
    }
}
