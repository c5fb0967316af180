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

public class ThreadPoolHandler {
    public static String getInstance() {
        throw new UnsupportedOperationException("TODO"); // ThreadPoolHandler.getInstance().release("check_session_status");
    }
}
