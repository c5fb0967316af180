package com.ctrip.implus.lib.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ContextHolder {
    public static android.content.Context getContext() {
        throw new UnsupportedOperationException("TODO"); // if (context == null) context = ContextHolder.getContext();
    }
    public static void setContext(Context p0) {
        throw new UnsupportedOperationException("TODO"); // ContextHolder.setContext(context);
    }
}
