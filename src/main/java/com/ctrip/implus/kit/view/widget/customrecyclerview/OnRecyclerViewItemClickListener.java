package com.ctrip.implus.kit.view.widget.customrecyclerview;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(View p0, int p1, Conversation p2);
    void onItemLongClick(View p0, int p1, FastReplyGroup p2);
}
