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

public class AgentStatePopupWindow extends android.widget.PopupWindow {
    public void show(RelativeLayout p0, int[] p1) {
        throw new UnsupportedOperationException("TODO"); // agentStatePopupWindow.show(rlAgentState, agentLocation);
    }
    public void showAtRight(RelativeLayout p0, int[] p1, int p2) {
        throw new UnsupportedOperationException("TODO"); // agentStatePopupWindow.showAtRight(rlAgentState, position, DensityUtils.dp2px(getContext(),45.0F));
    }
}
