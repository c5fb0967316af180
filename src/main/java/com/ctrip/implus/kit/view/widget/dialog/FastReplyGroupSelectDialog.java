package com.ctrip.implus.kit.view.widget.dialog;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class FastReplyGroupSelectDialog {
    public FastReplyGroupSelectDialog(Context p0) {
        throw new UnsupportedOperationException("TODO");
    }
    public void updateDataSource(List<FastReplyGroup> p0, FastReplyGroup p1) {
        throw new UnsupportedOperationException("TODO"); // dialog.updateDataSource(groups, defaultSelectedGroup);
    }
    public void show() {
        throw new UnsupportedOperationException("TODO"); // dialog.show();
    }
}
