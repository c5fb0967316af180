package com.ctrip.implus.kit.view.widget.morepanel.actions;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public abstract class BaseAction {
    public static void setIndex(int p0) {
        throw new UnsupportedOperationException("TODO"); // actions.get(i).setIndex(i);
    }
    public static void setContainer(Container p0) {
        throw new UnsupportedOperationException("TODO"); // actions.get(i).setContainer(mActivity);
    }
    public static void setChatInputBar(ChatInputBar p0) {
        throw new UnsupportedOperationException("TODO"); // actions.get(i).setChatInputBar(this);
    }
    public void onActivityResult(int p0, int p1, Intent p2) {
        throw new UnsupportedOperationException("TODO"); // action.onActivityResult((requestCode & 0x000000FF), resultCode, data);
    }
}
