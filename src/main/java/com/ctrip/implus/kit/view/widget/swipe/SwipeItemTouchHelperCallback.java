package com.ctrip.implus.kit.view.widget.swipe;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class SwipeItemTouchHelperCallback {
    public void setRecyclerAdapter(FastReplyAdapter p0) {
        throw new UnsupportedOperationException("TODO"); // callback.setRecyclerAdapter(this.adapter);
    }
    public void setUpdateSortListener(FastReplyFragment p0) {
        throw new UnsupportedOperationException("TODO"); // callback.setUpdateSortListener(this);
    }
}
