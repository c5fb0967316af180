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

public class RecyclerViewDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public RecyclerViewDecoration(boolean p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public void setSize(int p0) {
        throw new UnsupportedOperationException("TODO"); // recyclerViewDecoration.setSize(1);
    }
    public void setColor(int p0) {
        throw new UnsupportedOperationException("TODO"); // recyclerViewDecoration.setColor(0xffdddddd);
    }
    public RecyclerViewDecoration() {
        throw new UnsupportedOperationException("TODO");
    }
}
